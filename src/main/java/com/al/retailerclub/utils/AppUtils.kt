/*
 * Groups stateless Android helpers: connectivity and version lookups, GST, email and PAN format
 * checks, device identifier lookup, a date picker and formatted timestamps, download
 * notifications, image zoom and camera capture. The only mutable state is mCurrentPhotoPath.
 * createImageFile sets it when takePhotoFromCameraNative prepares a capture target, so a caller
 * reads it after the camera result returns. The no-argument getDate timestamp is what the
 * presenter uses in download file names and notification text.
 */
package com.al.retailerclub.utils

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.Dialog
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.telephony.TelephonyManager
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.al.retailerclub.R
import com.al.retailerclub.model.User
import com.bumptech.glide.Glide
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.regex.Pattern

object AppUtils {

    /**
     * True only when a default network exists and reports itself connected; with no active network
     * the result is false.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    /**
     * Returns the installed versionName. If the package lookup fails, it logs the error and
     * returns an empty string.
     */
    fun getVersion(context: Context): String {
        try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            return packageInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Inserts the bitmap into the device gallery under a millisecond-timestamp name and returns
     * the content Uri of the stored image.
     */
    fun getImageUri(inContext: Context, inImage: Bitmap): Uri? {
        val bytes = ByteArrayOutputStream()
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
        val path = MediaStore.Images.Media.insertImage(
            inContext.contentResolver,
            inImage,
            System.currentTimeMillis().toString() + ".jpg",
            null
        )
        // insertImage gives null when the gallery refuses the image, for example without storage
        // access.
        return if (path == null) null else Uri.parse(path)
    }

    fun isValidGST(gstNo: String): Boolean {
        // Requires exactly 15 characters: two digits, five letters, four digits, one letter, one
        // digit, a literal Z, then one letter or digit. The input is upper-cased first, so
        // lowercase letters also pass.
        val regex =
            Pattern.compile("^[0-9]{2}[A-Z]{5}[0-9]{4}[A-Z]{1}[0-9]{1}Z[0-9A-Z]{1}$")
        val matcher = regex.matcher(gstNo.toUpperCase())
        return matcher.matches()
    }

    fun isValidEmailAddress(email: String): Boolean {
        // The local part is a run of letters, digits and the listed symbols. After the @ comes
        // either a bracketed dotted quad of 1–3 digit groups or dotted domain labels ending in a
        // label of at least two letters. No trimming is done, so surrounding spaces fail.
        val regex =
            Pattern.compile("^[a-zA-Z0-9.!#$%&'*+/=?^_`{|}~-]+@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\])|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))$")
        val m = regex.matcher(email)
        return m.matches()
    }

    /**
     * Shows the R.string.alert message with an OK button whose handler does nothing beyond the
     * default dismiss.
     */
    fun showAlertDialog(context: Context) {
        val builder = AlertDialog.Builder(context)
        builder.setMessage(context.getString(R.string.alert))
        builder.setPositiveButton("OK") { dialog, which -> }
        val alert = builder.create()
        alert.show()

    }

    /**
     * Up to API 28 this reads the telephony deviceId, which needs READ_PHONE_STATE. Without that
     * permission it shows a toast and returns null. On newer releases it returns
     * Settings.Secure.ANDROID_ID. Any exception is swallowed and leaves the result null, so
     * callers must handle null.
     */
    fun getIMEI(context: Context): String? {
        var imeiNumber: String? = null
        try {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
                if (ActivityCompat.checkSelfPermission(
                        context,
                        Manifest.permission.READ_PHONE_STATE
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    Toast.makeText(
                        context, "Allow Phone State Permission", Toast.LENGTH_LONG
                    ).show()
                    return imeiNumber
                }
                imeiNumber = tm?.deviceId
            } else {
                @SuppressLint("HardwareIds")
                imeiNumber = Settings.Secure.getString(
                    context.contentResolver,
                    Settings.Secure.ANDROID_ID
                )
            }
        } catch (e: Exception) {
        }
        return imeiNumber
    }

    fun getPhoneVersion(): String {
        return Build.VERSION.RELEASE
    }

    /**
     * Opens a picker preset to today and writes the chosen date into textView as day-month-year.
     * The month is zero-padded and the day is not.
     */
    fun getDate(
        context: Context,
        textView: TextView
    ) {

        val c = Calendar.getInstance()
        val mYear = c[Calendar.YEAR]
        val mMonth = c[Calendar.MONTH]
        val mDay = c[Calendar.DAY_OF_MONTH]

        val datePickerDialog = DatePickerDialog(
            context,
            { _, year, monthOfYear, dayOfMonth ->
                if ((monthOfYear + 1).toString().length == 1)
                    // The picker's month is zero-based, hence the +1. Example: dayOfMonth 5 with
                    // monthOfYear 2 gives text starting "5-03-".
                    textView.text =
                        "$dayOfMonth-" + "0" + (monthOfYear + 1).toString() + "-$year"
                else
                    textView.text = "$dayOfMonth-" + (monthOfYear + 1).toString() + "-$year"
            }, mYear, mMonth, mDay
        )

        // Caps the picker at the current moment, so future dates cannot be chosen.
        datePickerDialog.datePicker.maxDate = Date().time
        datePickerDialog.show()
    }

    /**
     * On Android O and later a channel must exist before posting, so one is created here with id
     * "ID" and the builder is bound to it. Older releases use the channel-less builder.
     */
    @Suppress("DEPRECATION")
    fun showDownloadNotification(fileName: String, context: Context) {

        val mBuilder: NotificationCompat.Builder
        val mNotificationManager = context.getSystemService(
            Context.NOTIFICATION_SERVICE
        ) as NotificationManager

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            @SuppressLint("WrongConstant") val notificationChannel =
                NotificationChannel(
                    "ID",
                    "Name",
                    NotificationManager.IMPORTANCE_DEFAULT
                )

            mNotificationManager.createNotificationChannel(notificationChannel)
            mBuilder = NotificationCompat.Builder(context, notificationChannel.id)

        } else
            mBuilder = NotificationCompat.Builder(context)

        mBuilder.setSmallIcon(R.mipmap.ic_launcher_new)
            .setColor(ContextCompat.getColor(context, R.color.white)).setContentTitle(
                "PDF Downloaded to Download/Acme Motors"
            ).setContentText(fileName)
            .setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true)

        // The notification id is always 0, so each new download notification replaces the previous
        // one instead of stacking. setAutoCancel removes it when tapped.
        mNotificationManager.notify(0, mBuilder.build())

    }

    /**
     * Pattern "dd-M-yyyy hh:mm a" gives a two-digit day, an unpadded month and a 12-hour time with
     * an AM/PM marker, in the default locale. The result contains spaces and a colon and becomes
     * part of download file names.
     */
    fun getDate(): String {
        val sdf = SimpleDateFormat("dd-M-yyyy hh:mm a")
        val currentDate = sdf.format(Date())
        return currentDate
    }

    fun getCurrentYear(): Int {
        val currentcalendar = Calendar.getInstance()
        return currentcalendar.get(Calendar.YEAR)
    }

    /**
     * Treats April as the first month of the fiscal year. Calendar.MONTH is zero-based, so month >
     * 2 means April onward. For example, February is month 1 and returns the previous calendar
     * year.
     */
    fun getCurrentFiscalYear(): Int {
        val cal = Calendar.getInstance()
        val month = cal.get(Calendar.MONTH)

        return if (month > 2) {
            cal.get(Calendar.YEAR)
        } else {
            cal.get(Calendar.YEAR) - 1
        }
    }

    /**
     * Holds "file:" plus the absolute path of the last capture file. It stays empty until
     * createImageFile runs and is overwritten on each capture.
     */
    var mCurrentPhotoPath = ""

    /**
     * Builds a comma-separated list of stored image values, one for each upload slot in
     * fileuploader that is non-null. The fixed order is person photo, shop 1, shop 2, visiting
     * card, photo ID, cheque, the two account-holder images and GST. The isEmpty check keeps a
     * leading comma out. Example: only shopPhoto1 and GSTimage set gives shopImage1 + "," +
     * gSTNoImage. With fileuploader null, or no slot set, the result is "".
     */
    fun getUploadedImagesString(user: User): String {
        var uploadedImages = ""

        if (user.fileuploader != null) {


            if (user.fileuploader!!.personPhoto != null)
                uploadedImages = user.photoImage!!


            if (user.fileuploader!!.shopPhoto1 != null) {
                if (uploadedImages.isEmpty()) {
                    uploadedImages = user.shopImage1!!
                } else {
                    uploadedImages += ",${user.shopImage1}"
                }
            }


            if (user.fileuploader!!.shopPhoto2 != null) {
                if (uploadedImages.isEmpty()) {
                    uploadedImages = user.shopImage2!!
                } else {
                    uploadedImages += ",${user.shopImage2}"
                }
            }

            if (user.fileuploader!!.visitingCard != null) {
                if (uploadedImages.isEmpty()) {
                    uploadedImages = user.visitingCardImage!!
                } else {
                    uploadedImages += ",${user.visitingCardImage}"
                }
            }

            if (user.fileuploader!!.photoID != null) {
                if (uploadedImages.isEmpty()) {
                    uploadedImages = user.photoIdImage!!
                } else {
                    uploadedImages += ",${user.photoIdImage}"
                }
            }


            // The cheque image is added only when toUploadBankImages is true. That flag must be
            // non-null whenever fileuploader is present, because !! throws otherwise.
            if (user.toUploadBankImages!! && user.fileuploader!!.chequeLeaf != null) {
                if (uploadedImages.isEmpty()) {
                    uploadedImages = user.bankChequeImage!!
                } else {
                    uploadedImages += ",${user.bankChequeImage}"
                }
            }


            // A non-null relationship gates both account-holder images; without it, neither is
            // added even if its slot is set.
            if (user.relationship != null) {
                if (user.fileuploader!!.accountHolder1 != null) {
                    if (uploadedImages.isEmpty()) {
                        uploadedImages = user.bankAccHolderImage!!
                    } else {
                        uploadedImages += ",${user.bankAccHolderImage}"
                    }
                }


                if (user.fileuploader!!.accountHolder2 != null) {
                    if (uploadedImages.isEmpty()) {
                        uploadedImages = user.accountHolderPhotoIdImage!!
                    } else {
                        uploadedImages += ",${user.accountHolderPhotoIdImage}"
                    }
                }
            }


            if (user.fileuploader!!.GSTimage != null) {
                if (uploadedImages.isEmpty()) {
                    uploadedImages = user.gSTNoImage!!
                } else {
                    uploadedImages += ",${user.gSTNoImage}"
                }
            }
        }
        return uploadedImages
    }

    fun isValidPanNo(str: String?): Boolean {
        // Define a regular expression
        // for PAN card validation
        val regex = "[A-Z]{5}[0-9]{4}[A-Z]{1}"
        // Compile the ReGex
        val p = Pattern.compile(regex)

        // Return false if PAN card
        // is null
        if (str == null) {
            return false
        }

        // Pattern class contains matcher()
        // method to find matching between
        // the given string and regular expression

        val m = p.matcher(str)

        // Return if the string
        // matched the ReGex
        return m.matches()
    }

    /**
     * Shows the image at photoURL full screen in a dialog. Glide shows the no_image placeholder
     * while loading, then puts the image into a TouchImageView.
     */
    fun zoomImage(context: Context, photoURL: String) {

        val mDialog = Dialog(context)


        // The transparent background is inset by 55 pixels on each side, leaving a margin around
        // the image.
        mDialog.window!!
            .setBackgroundDrawable(InsetDrawable(ColorDrawable(Color.TRANSPARENT), 55))
        // Must come before setContentView; Android rejects feature requests once content has been
        // added.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mDialog.setContentView(R.layout.dilog_image_zoom)

        val dialogImage =
            mDialog.findViewById<TouchImageView>(R.id.ivOrderImage)

        Glide.with(context)
            .load(photoURL)
            .placeholder(R.drawable.no_image)
            .into(dialogImage)

        mDialog.show()
        // Stretches the dialog window to fill the screen once it is showing.
        mDialog.window!!.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )

    }


    /**
     * Launches the camera app and tells it to write the photo into a newly created file. The
     * result arrives in the activity's onActivityResult with REQUEST_IMAGE_CAPTURE, and the
     * photo's path is then in mCurrentPhotoPath. If the file cannot be created, the IOException is
     * swallowed and no camera is launched.
     */
    fun takePhotoFromCameraNative(
        REQUEST_IMAGE_CAPTURE: Int,
        context: Context,
        activity: Activity
    ) {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        var photoFile: File? = null
        try {
            photoFile = createImageFile()
        } catch (ex: IOException) {

        }

        // The FileProvider authority is the application package plus ".fileprovider".
        // getUriForFile throws IllegalArgumentException if no provider with that authority covers
        // the Pictures path.
        val providr =
            context.applicationContext.packageName.toString() + ".fileprovider"
        // Continue only if the File was successfully created
        if (photoFile != null) {
            val uri = FileProvider.getUriForFile(context, providr, photoFile)
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
            activity.startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE)
        }

    }

    /**
     * Creates an empty file in the public Pictures directory. It is named "JPEG_" +
     * yyyyMMdd_HHmmss + "_" + a unique number added by createTempFile + ".jpg", so two captures in
     * the same second do not collide. It records the path in mCurrentPhotoPath before returning.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Create an image file name
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"
        val storageDir = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES
        )
        val image = File.createTempFile(
            imageFileName,  /* prefix */
            ".jpg",  /* suffix */
            storageDir /* directory */
        )

        // Remember the file: path of the new image
        mCurrentPhotoPath = "file:" + image.absolutePath
        return image
    }

}
