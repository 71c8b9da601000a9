/*
 * Turns a picked image into an upload and saves downloaded files where the user can reach them.
 * For uploads, getRealPathFromURI resolves a content URI to a file path, and
 * compressImageNoResizing decodes that file, rotates it by its EXIF tag and writes a JPEG to a
 * fresh getFilename path. setUploader wraps a file as a multipart part, and sendImageToServer
 * posts it and returns the server's entity id, or "" on failure. For downloads,
 * writeResponseBodyToDisk streams a response body into the app's Downloads folder, then copies the
 * file into a public Downloads subfolder and asks the media scanner to index it. Every method is
 * stateless and sits in the companion object.
 */
package com.al.retailerclub.utils

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import androidx.core.content.FileProvider
import com.al.retailerclub.application.ALRCapp
import com.al.retailerclub.model.User
import com.al.retailerclub.server.RestAPI
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import io.paperdb.Paper
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.nio.file.Files
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

class FileUtils {

    companion object {

        /**
         * Returns the image selected to be send to the server
         * */
        fun setUploader(file: File): MultipartBody.Part {
            // The part goes out under the form field "file", with the file's own name as its
            // filename.
            val requestFile: RequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)
            return MultipartBody.Part.createFormData("file", file.name, requestFile)
        }

        /**
         * Compress the image only
         * */
        fun compressImageNoResizing(context: Context, imageUri: String): String? {
            // The !! throws NullPointerException when no path resolves, and that escapes, because
            // the try below only catches FileNotFoundException.
            val filePath = getRealPathFromURI(context, imageUri)!!
            try {
                val imageFile = File(filePath)

                // Opening the stream throws FileNotFoundException for a missing path, and the
                // outer catch turns that into a null result.
                FileInputStream(imageFile).use { BitmapFactory.decodeStream(it) }

                // A file that is not an image decodes to null and gives null as well.
                val localBmpImg = BitmapFactory.decodeFile(filePath) ?: return null
                // EXIF orientation is read from the source path, so this must run before filePath
                // is shadowed below.
                val newbit: Bitmap? = rotateImageIfRequired(filePath, localBmpImg)
                // This shadows the source path: from here filePath is the new JPEG output. A write
                // error returns null, as no usable file was written.
                val filePath = getFilename(context)
                try {
                    val out = FileOutputStream(filePath)
                    // Output is always JPEG at quality 90, whatever the source format was.
                    newbit?.compress(Bitmap.CompressFormat.JPEG, 90, out)
                    out.flush()
                    out.close()
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                    return null
                } catch (e: IOException) {
                    e.printStackTrace()
                    return null
                }

                // The returned path is the newly written JPEG, not the source image.
                return filePath

            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }

            return null
        }

        /**
         * Convert imageUri to Real Path.
         * */
        fun getRealPathFromURI(context: Context, contentURI: String): String? {
            val contentUri = Uri.parse(contentURI)
            val cursor = context.contentResolver.query(contentUri, null, null, null, null)
            return if (cursor == null) {
                contentUri.path
            } else {
                // Expects at least one row that carries the DATA column, and reads the path from
                // that first row.
                cursor.moveToFirst()
                val index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                cursor.getString(index).also { cursor.close() }
            }
        }

        /**
         * Returns the String file path for selected image.
         * */
        @Throws(IOException::class)
        fun getFilePath(image: Bitmap, context: Context): String {

            Log.d("compress-image", "getFilePath");

            val imagePath = getFilename(context)
            try {
                val out = FileOutputStream(imagePath)
                // The image is written as JPEG at quality 100 to a new timestamped file.
                image.compress(Bitmap.CompressFormat.JPEG, 100, out)
                out.flush()
                out.close()

            } catch (e: FileNotFoundException) {
                e.printStackTrace()

            }

            return imagePath

        }

        /**
         * Returns a new image file path in the app's pictures folder
         * */
        fun getFilename(context: Context): String {
            // The folder sits under the app-specific external Pictures directory. The !! throws if
            // that storage is unavailable and the directory comes back null.
            val file = File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.path, "fabrikam")
            try {
                if (!file.exists()) {
                    file.mkdirs()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The name is the current epoch milliseconds plus ".jpg", for example
            // <dir>/1234567890123.jpg, so two calls in the same millisecond give the same path.
            return file.absolutePath + "/" + System.currentTimeMillis() + ".jpg"
        }

        /**
         * Rotate image as per the orientation value
         * */
        fun rotateImageIfRequired(filePath: String, bitmap: Bitmap): Bitmap {
            var localBmpImg = bitmap
            try {
                val ei = ExifInterface(filePath)
                // A missing tag falls back to UNDEFINED, which matches no branch, so the bitmap is
                // returned unrotated.
                val orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_UNDEFINED)
                // Only the three pure rotations are handled. NORMAL and the flip or transpose
                // orientations leave the bitmap as it is.
                when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> localBmpImg = TransformationUtils.rotateImage(localBmpImg, 90)
                    ExifInterface.ORIENTATION_ROTATE_180 -> localBmpImg = TransformationUtils.rotateImage(localBmpImg, 180)
                    ExifInterface.ORIENTATION_ROTATE_270 -> localBmpImg = TransformationUtils.rotateImage(localBmpImg, 270)
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }

            return localBmpImg
        }

        /**
         * The call runs synchronously with execute(), so it must not run on the main thread. The
         * stored login user, or a default User() if none is stored, configures the service. A null
         * body throws at the !!.
         */
        fun sendImageToServer(body: MultipartBody.Part?): String {
            try {
                val response = RestAPI.Service.service(Paper.book().read("LoginUser", User())).upload(body!!).execute()
                // Here code is the response body's own code field, not the HTTP status. Any other
                // value stops the app dialog and falls through to "".
                if (response.body() != null && response.body()!!.code == 200) {
                    return response.body()!!.entityUid.toString()
                } else {
                    ALRCapp.stopDialog()
                }
            } catch (io: IOException) {

            }
            // An empty string means failure, both for a rejected upload and for an IOException.
            return ""
        }

        /**
         * Returns true only after the body has been fully written, copied to public Downloads and
         * broadcast for scanning. Any IOException along the way gives false.
         */
        fun writeResponseBodyToDisk(context: Context, body: ResponseBody, fileName: String): Boolean {
            try {
                val myDirectory = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                if (!myDirectory!!.exists()) {
                    myDirectory.mkdir()
                }
                var newFile: File? = null
                // A null or empty name falls back to "gallery_file.pdf".
                if (TextUtils.isEmpty(fileName)) {
                    newFile = File(myDirectory, "gallery_file.pdf")
                } else {
                    newFile = File(myDirectory, fileName)
                }

                // Rejects names that resolve outside the folder. For example, "../a.pdf"
                // canonicalises to the folder's parent, which does not start with the folder path
                // plus a separator, so the method returns false.
                if (!newFile.canonicalPath.startsWith(myDirectory.canonicalPath + File.separator)) {
                    return false
                }

                if (!newFile.absoluteFile.exists()) {
                    newFile.createNewFile()
                }
                var `in`: InputStream? = null
                var out: OutputStream? = null
                try {
                    // Copies in 4 KB chunks until read() returns -1 at the end of the stream.
                    val fileReader = ByteArray(4096)
                    `in` = body.byteStream()
                    out = FileOutputStream(newFile)
                    while (true) {
                        val read: Int = `in`!!.read(fileReader)
                        if (read == -1) break
                        out!!.write(fileReader, 0, read)
                    }
                    out!!.flush()
                    // This runs after flush, so the copy sees the complete file. An IOException
                    // thrown by it is caught below and gives false.
                    copyFileToDownloads(context, newFile)
                    galleryAddPic(context, newFile)
                    return true
                } catch (e: IOException) {
                    return false
                } finally {
                    // Both streams are closed on every path, including the early returns inside
                    // the try.
                    `in`?.close()
                    out?.close()
                }
            } catch (e: IOException) {
                return false
            }

        }

        /**
         * Broadcasts a media-scan request so the file gets indexed.
         */
        private fun galleryAddPic(context: Context, f: File) {
            val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            val contentUri = Uri.fromFile(f)
            mediaScanIntent.data = contentUri
            context.sendBroadcast(mediaScanIntent)
        }

        @Throws(IOException::class)
        fun copyFileToDownloads(context: Context, downloadedFile: File): Uri? {
            // Only this last folder level is created by mkdir, so the public Downloads directory
            // must already exist.
            val downloadsFolder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Contoso Motors")
            if (!downloadsFolder.exists()) {
                downloadsFolder.mkdir()
            }

            val resolver = context.contentResolver
            var uri: Uri? = null
            // On API 29 and above, a MediaStore Downloads row is inserted with the file's name,
            // probed MIME type, size and relative path. Below that, a FileProvider URI for the
            // same name in the public folder is used, and its authority must match a provider
            // declared as the package name plus ".fileprovider".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val contentValues = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, downloadedFile.name)
                    put(MediaStore.MediaColumns.MIME_TYPE,
                            Files.probeContentType(downloadedFile.toPath()))
                    put(MediaStore.MediaColumns.SIZE, downloadedFile.length())
                    put(MediaStore.MediaColumns.RELATIVE_PATH,
                            Environment.DIRECTORY_DOWNLOADS + "/Contoso Motors")
                }
                uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues)
            } else {
                val authority = context.packageName + ".fileprovider"
                uri = FileProvider.getUriForFile(context, authority, File(downloadsFolder, downloadedFile.getName()))
            }

            // A null URI, for example from a failed insert, skips the copy, and null is returned.
            uri?.let { uri ->
                resolver.openOutputStream(uri).use { out ->
                    val buf = ByteArray(1024)
                    // The source is copied in 1 KB chunks. The input is closed in the finally
                    // block, and use closes the output.
                    val bis = BufferedInputStream(FileInputStream(downloadedFile.absoluteFile))
                    try {
                        var sz = bis.read(buf, 0, 1024)
                        while (sz != -1) {
                            out?.write(buf, 0, sz)
                            sz = bis.read(buf, 0, 1024)
                        }
                        out?.flush()
                    } finally {
                        bis.close()
                    }
                }
            }
            return uri
        }

    }


}
