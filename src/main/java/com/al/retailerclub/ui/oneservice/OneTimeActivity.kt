/*
 * Shows a retailer profile form filled from previously stored service details, lets the user
 * photograph missing documents, validates the form, and hands the completed User to
 * OnetimePresenter for sending. The presenter drives the screen through the view callbacks: setUI
 * supplies the stored ServiceDetails, setadapter and setRelationsToSpinner fill the spinners, and
 * setLatLong delivers a location fix. Photo capture goes from a click listener, through a camera
 * activity started with a request code, to onActivityResult, then to getImageFile, which attaches
 * the compressed file to the FileUploader held by user. The save menu item runs fetchDetails,
 * which checks fields in a fixed order, copies them onto user, lets stored server values override,
 * and calls presenter.sendThroughAsync. downloadedServiceDetails is dereferenced with !! by click
 * handlers, setLatLong and fetchDetails, so setUI must have run before any of them.
 */
package com.al.retailerclub.ui.oneservice

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast

import androidx.core.app.ActivityCompat

import com.al.retailerclub.R
import com.al.retailerclub.activity.BaseActivity
import com.al.retailerclub.application.ALRCapp
import com.al.retailerclub.custom.CustomSpinner
import com.al.retailerclub.model.FileUploader
import com.al.retailerclub.model.Geography
import com.al.retailerclub.model.ServiceDetails
import com.al.retailerclub.model.User
import com.al.retailerclub.server.APIService
import com.al.retailerclub.utils.AppUtils
import com.al.retailerclub.utils.FileUtils
import com.al.retailerclub.utils.PermissionUtils
import com.bumptech.glide.Glide
import com.desmond.squarecamera.CameraActivity
import com.google.gson.Gson
import com.squareup.picasso.Picasso

import io.paperdb.Paper

import java.io.File
import java.util.Date

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_one_time.*

class OneTimeActivity : BaseActivity(), OneTimeView {

    // Summary line built in setUI from the stored SR number, status and remarks; it stays null
    // when all three are empty, and tvRequestDetails is then left untouched.
    var srDetails: String? = null
    // True when account-holder details are part of the submission, set by ticking cbRelations or
    // by a relationship already stored on the server; fetchDetails uses it to decide whether
    // account-holder photos and full bank details are required.
    private var isRelation = false
    // The stored record passed to setUI. Fetching and saving compare each photo and field against
    // it, so values already on the server are never asked for again.
    private var downloadedServiceDetails: ServiceDetails? = null

    // Holds the whole options menu rather than one item, so disableSubmitButton can look up
    // act_save later; it stays null until onCreateOptionsMenu has run.
    private var saveMenuItem: Menu? = null

    // Request codes for the ten photo slots. Each value must be distinct because onActivityResult
    // tells the slots apart by this code alone.
    private val requestPersonPhoto: Int = 1
    private val requestShopPhoto1: Int = 2
    private val requestShopPhoto2: Int = 3
    private val requestVisitingCard: Int = 4
    private val requestPhotoId: Int = 5
    private val requestChequeLeaf: Int = 6
    private val requestAccountHolder1: Int = 7
    private val requestAccountHolder2: Int = 8
    private val requestGSTImage: Int = 9
    private val requestPanImage: Int = 10

    // Accumulates the form values and captured files across captures and save attempts. It is
    // created in initPresenter and is not reset between failed validations, so values written by
    // an earlier attempt remain.
    private var user: User? = null

    // Supplied by the Dagger component in initDagger, so initDagger must run before initPresenter
    // touches it.
    @Inject
    internal lateinit var presenter: OnetimePresenter

    override fun initDagger() {
        mApplicationComponent.inject(this)
    }

    // Attaches the view before presenter.onCreate so callbacks made during onCreate have a view to
    // reach. user is assigned only at the end, and setUI, setLatLong and fetchDetails all
    // dereference user, so they depend on this method having finished.
    override fun initPresenter() {
        presenter.attachView(this)
        presenter.onCreate()

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        onClicks()
        AppUtils.showAlertDialog(context)
        user = User()
    }

    override fun showDialog() {
        ALRCapp.showDialog(context, getString(R.string.please_wait_loading))
    }

    override fun stopDialog() {
        ALRCapp.stopDialog()
    }

    override fun showError(serverErrorMsg: String) {
        Toast.makeText(context, serverErrorMsg, Toast.LENGTH_SHORT).show()
    }

    override fun showError(errorRes: Int) {
        Toast.makeText(context, errorRes, Toast.LENGTH_SHORT).show()
    }

    // Long-duration toast used for every validation message on this screen, so each failed check
    // shows exactly one message and then stops.
    private fun showLongToast(string: Int) {
        Toast.makeText(context, string, Toast.LENGTH_LONG).show()
    }

    override fun finishView() {
        finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_one_time
    }

    override val context: Context
        get() = this

    // Location updates are removed before super.onDestroy so no fix is delivered to setLatLong
    // after the activity is gone.
    override fun onDestroy() {
        presenter.removeLocationUpdates()
        super.onDestroy()
    }

    // Both branches fall through to super, so the result is whatever the base class returns even
    // after handling home or save.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            // Save does not submit directly; fetchDetails validates first and only reaches the
            // presenter when every check passes.
            R.id.act_save -> fetchDetails()
        }
        return super.onOptionsItemSelected(item);
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_save, menu);
        // Stored so disableSubmitButton can hide the save item once the server record is already
        // complete.
        saveMenuItem = menu

        return super.onCreateOptionsMenu(menu);
    }

    // Shop photo 2 is only taken with location services on. If they are off, the request is made
    // and nothing is captured, so the user has to tap again. It also needs shop photo 1, captured
    // in this session or already on the server, first.
    private fun takeShopImage2() {
        // When location services are off the method stops right after asking for them, so no
        // camera is opened on this tap.
        if (!presenter.checkLocationServiceEnabled()) {
            presenter.requestLocationService()
            return
        } else {
            // presenter.location() starts a fix before the shop photo 1 check below, so a location
            // request is made even when the tap ends with a toast; the coordinates arrive later
            // through setLatLong.
            presenter.location()
        }

        // user!!.fileuploader is null until the first photo of this session has been processed by
        // getImageFile.
        var fileUpload = user!!.fileuploader
        // Worked case: with no shop image on the server and no uploader, the else branch shows the
        // shop photo 1 toast; with an uploader that has shopPhoto1 set, the camera opens with
        // requestShopPhoto2.
        val shopPhoto1OnServer = !downloadedServiceDetails!!.shopImage1.isNullOrEmpty()
        if (fileUpload != null || shopPhoto1OnServer) {
            if (fileUpload?.shopPhoto1 == null && !shopPhoto1OnServer) {
                showLongToast(R.string.please_capture_shop_photo_1)
                return;
            }

            AppUtils.takePhotoFromCameraNative(requestShopPhoto2, context, this)
        } else {
            showLongToast(R.string.please_capture_shop_photo_1)
            return
        }
    }

    // Opens a camera in one of three ways by API level and permission. Below M it uses
    // CameraActivity directly. On M and above without CAMERA permission it only requests the
    // permission and captures nothing on this call. On Q and above with permission it uses the
    // system ACTION_IMAGE_CAPTURE intent, started only when some activity can resolve it; between
    // M and Q it uses CameraActivity.
    private fun captureImage(requestCode: Int) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Call directly if the version is below M
            openImageIntent(requestCode)
        } else {    // Check if Camera permission is not granted
            if (!PermissionUtils.isPermissionGranted(context, Manifest.permission.CAMERA)) {
                // Permission not granted request permission
                ActivityCompat
                    .requestPermissions(
                        this,
                        arrayOf(Manifest.permission.CAMERA),
                        PermissionUtils.REQUEST_CAMERA_PERMISSION
                    );
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    try {
                        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // resolveActivity returns null when no installed app handles image
                        // capture; in that case nothing is started and no message is shown.
                        if (takePictureIntent.resolveActivity(packageManager) != null) {
                            startActivityForResult(takePictureIntent, requestCode)
                        }
                    } catch (e: Exception) {
                        // Exceptions while starting the capture are printed and swallowed, so the
                        // user sees no feedback for them.
                        println(e.toString())
                    }
                } else {
                    openImageIntent(requestCode)
                }
            }
        }
    }

    // Starts the bundled square camera screen; its result comes back through onActivityResult with
    // the same request code.
    private fun openImageIntent(requestCode: Int) {
        val cameraIntent = Intent(context, CameraActivity::class.java)
        startActivityForResult(cameraIntent, requestCode)
    }

    // Routes a finished capture to its slot. sapCode comes from the user saved in Paper under
    // LoginUser, falling back to a fresh User when none is stored, and imageId is the current time
    // in milliseconds. A cancelled or failed capture returns at once, so the uploader and previews
    // keep their earlier state.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        var sapCode = Paper.book().read("LoginUser", User()).sapCode
        var imageId = Date().time

        if (resultCode != Activity.RESULT_OK) {
            return
        } else {
            if (resultCode == Activity.RESULT_OK) {
                // Each request code maps to its preview view and a short tag. The tag must match a
                // branch of the when in getImageFile, or the file is shown but never attached to
                // the uploader.
                if (requestCode == requestPersonPhoto) {
                    getImageFile(sapCode, imageId, "P", iv_person_photo)
                } else if (requestCode == requestShopPhoto1) {
                    getImageFile(sapCode, imageId, "S1", iv_shop_photo_1)
                } else if (requestCode == requestShopPhoto2) {
                    getImageFile(sapCode, imageId, "S2", iv_shop_photo_2)
                } else if (requestCode == requestVisitingCard) {
                    getImageFile(sapCode, imageId, "V", iv_visiting_card)
                } else if (requestCode == requestPhotoId) {
                    getImageFile(sapCode, imageId, "PID", iv_photo_id_proof)
                } else if (requestCode == requestChequeLeaf) {
                    getImageFile(sapCode, imageId, "C", iv_cheque_leaf)
                } else if (requestCode == requestAccountHolder1) {
                    getImageFile(sapCode, imageId, "AHP", iv_account_holder_1)
                } else if (requestCode == requestAccountHolder2) {
                    getImageFile(sapCode, imageId, "APID", iv_account_holder_2)

                } else if (requestCode == requestGSTImage) {
                    getImageFile(sapCode, imageId, "G", iv_gst)
                } else if (requestCode == requestPanImage) {
                    getImageFile(sapCode, imageId, "PAN", iv_pan_photo)
                }
            }

        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    // Turns the file at AppUtils.mCurrentPhotoPath into an upload entry. It first decodes that
    // path as a bitmap, then tries to compress the same path without resizing. If compression
    // throws, it falls back to writing the decoded bitmap through FileUtils.getFilePath. If both
    // give no path, nothing is previewed or attached. Otherwise it previews the file and stores
    // the FileUtils.setUploader result in the uploader field chosen by imageTag.
    private fun getImageFile(
        sapCode: String?,
        imageId: Long,
        imageTag: String,
        view: ImageView
    ) {
        var filePath: String? = null
        val thumbnail = MediaStore.Images.Media.getBitmap(
            contentResolver,
            Uri.parse(AppUtils.mCurrentPhotoPath)
        )
        try {
            filePath =
                FileUtils.compressImageNoResizing(context, AppUtils.mCurrentPhotoPath)
        } catch (e: Exception) {
            // The fallback needs the bitmap decoded above; if that decode gave null as well,
            // filePath stays null and the early return below ends the method.
            if (thumbnail != null)
                filePath = FileUtils.getFilePath(thumbnail, context)
        }
        if (filePath == null)
            return

        val imageFile = File(filePath)
        setImageName(imageFile, view)
        // A new FileUploader is created on the first capture and written back to user at the end,
        // so later captures add to the same object instead of replacing earlier slots.
        var file_uploader = user!!.fileuploader
        if (file_uploader == null) file_uploader = FileUploader()

        val fileData = FileUtils.setUploader(imageFile)

        // An unknown tag matches no branch, so the preview is still shown but nothing is attached
        // to the uploader.
        when (imageTag) {
            "C" -> file_uploader.chequeLeaf = fileData
            "G" -> file_uploader.GSTimage = fileData
            "P" -> file_uploader.personPhoto = fileData
            "V" -> file_uploader.visitingCard = fileData
            "S1" -> file_uploader.shopPhoto1 = fileData
            "S2" -> file_uploader.shopPhoto2 = fileData
            "AHP" -> file_uploader.accountHolder1 = fileData
            "PAN" -> file_uploader.panPhoto = fileData
            "PID" -> file_uploader.photoID = fileData
            "APID" -> file_uploader.accountHolder2 = fileData
        }

        // Writing the uploader back is what makes user!!.fileuploader non-null, which the checks
        // in fetchDetails and takeShopImage2 rely on.
        user!!.fileuploader = file_uploader
    }


    // Loads the local file into the slot preview, scaled to the dp_70 dimension on both sides.
    private fun setImageName(file: File, view: ImageView) {
        Picasso.with(context).load(file).resizeDimen(R.dimen.dp_70, R.dimen.dp_70).into(view)
    }

    // Fills the form from the stored record. The header shows the logged-in user's name and SAP
    // code. Each non-empty stored value is written into its field and the field is locked, and
    // each stored image is loaded into its slot. When relationship is stored, the relation input
    // is fixed to that text. The save item may be hidden when everything is already present. A
    // null record leaves the form blank and editable, although downloadedServiceDetails is still
    // replaced with null.
    override fun setUI(serviceDetails: ServiceDetails?) {
        val loginUser = Paper.book().read("LoginUser", User())

        tv_header_name.text = "${loginUser.name}  (${loginUser.sapCode})"
        // Stored before the null check so every later lookup uses the latest record the presenter
        // supplied.
        downloadedServiceDetails = serviceDetails

        if (serviceDetails != null) {
            if (!serviceDetails.srNo.isNullOrEmpty()) {
                // Pieces are joined with commas in number, status, remarks order; for example
                // number 12 and status Open give "SR No - 12,SR Status - Open", and a lone remark
                // gives "SR Remarks - " followed by that remark.
                srDetails = "SR No - " + serviceDetails.srNo
            }

            if (!serviceDetails.status.isNullOrEmpty()) {
                srDetails = if (srDetails != null) {
                    "$srDetails,SR Status - ${serviceDetails.status}"
                } else {
                    "SR Status - ${serviceDetails.status}"
                }
            }

            if (!serviceDetails.remarks.isNullOrEmpty()) {
                srDetails = if (srDetails != null) {
                    "$srDetails,SR Remarks - ${serviceDetails.remarks}"
                } else {
                    "SR Remarks - ${serviceDetails.remarks}"
                }
            }

            // Missing coordinates are normalised to empty strings here, which is what keeps the !!
            // checks on latitude and longitude below from throwing.
            if (serviceDetails.latitude.isNullOrEmpty()) {
                serviceDetails.latitude = ""
            }
            if (serviceDetails.longitude.isNullOrEmpty()) {
                serviceDetails.longitude = ""
            }

            // Show the stored location only if one of the coordinates exists
            if (serviceDetails.latitude!!.isEmpty() && serviceDetails.longitude!!.isEmpty()) {
                tv_lat_lang.setText("")
            } else {
                // Shown as latitude then longitude; if only latitude 12.9 exists, the text reads
                // "12.9," with an empty second part.
                tv_lat_lang.setText(serviceDetails.latitude + "," + serviceDetails.longitude)
            }
            if (srDetails != null)
                tvRequestDetails.setText(srDetails)

            // Each stored value is copied in and its field locked; fields whose stored value is
            // empty stay editable and keep whatever text they had.
            et_dob.checkNullOrEmpty(serviceDetails.dtBirthDate)
            et_anniversary.checkNullOrEmpty(serviceDetails.dtAnniversaryDate)
            et_gst_no.checkNullOrEmpty(serviceDetails.gSTNo)
            et_pan_no.checkNullOrEmpty(serviceDetails.panNumber)
            et_res_add_1.checkNullOrEmpty(serviceDetails.resAddressLine1)
            et_res_add_2.checkNullOrEmpty(serviceDetails.resAddressLine2)
            et_res_distrct.checkNullOrEmpty(serviceDetails.resDistrict)
            et_city.checkNullOrEmpty(serviceDetails.resCity)
            et_res_pincode.checkNullOrEmpty(serviceDetails.resPincode)
            et_account_number.checkNullOrEmpty(serviceDetails.accountNo)
            et_bank_account_name.checkNullOrEmpty(serviceDetails.bankAccountName)
            et_bank_name.checkNullOrEmpty(serviceDetails.bankName)
            et_bank_city.checkNullOrEmpty(serviceDetails.bankCity)
            et_bank_branch_name.checkNullOrEmpty(serviceDetails.bankBranch)
            et_ifsc_code.checkNullOrEmpty(serviceDetails.iFSCCode)
            et_state.checkNullOrEmpty(serviceDetails.resState)
            et_email_id.checkNullOrEmpty(serviceDetails.emailID)

            etRelation.checkNullOrEmpty(serviceDetails.relationship)
            // A stored relationship replaces the checkbox and spinner with a locked text field and
            // shows the account-holder block. Setting isRelation here makes fetchDetails demand
            // account-holder photos and bank details just as a ticked checkbox does.
            if (!serviceDetails.relationship.isNullOrEmpty()) {
                isRelation = true
                cbRelations.visibility = View.GONE
                spRelations.visibility = View.GONE
                etRelation.visibility = View.VISIBLE
                etRelation.setText(serviceDetails.relationship)
                etRelation.isEnabled = false
                llAccountHolder.visibility = View.VISIBLE
            }


            // The stored person photo is shown both in its form slot and in iv_user; empty image
            // names leave each view as it is.
            iv_person_photo.setImage(serviceDetails.photoImage)
            iv_user.setImage(serviceDetails.photoImage)
            iv_shop_photo_1.setImage(serviceDetails.shopImage1)
            iv_shop_photo_2.setImage(serviceDetails.shopImage2)
            iv_visiting_card.setImage(serviceDetails.visitingCardImage)
            iv_photo_id_proof.setImage(serviceDetails.photoIDImage)
            iv_cheque_leaf.setImage(serviceDetails.bankChequeImage)
            iv_account_holder_1.setImage(serviceDetails.bankAccHolderImage)
            iv_account_holder_2.setImage(serviceDetails.accountHolderPhotoIDImage)
            iv_gst.setImage(serviceDetails.gSTNoImage)
            iv_pan_photo.setImage(serviceDetails.panImage)

            if (!serviceDetails.panImage.isNullOrEmpty()) {
                // Keeps the stored PAN image name on user so the PAN photo check in fetchDetails
                // counts it as present.
                user!!.urlPan = serviceDetails.panImage
            }

            // Date picker buttons are disabled only when a date is already stored, matching the
            // locked text fields above.
            iv_dob.disableDateButton(serviceDetails.dtBirthDate)
            iv_anniversary.disableDateButton(serviceDetails.dtAnniversaryDate)

            // With a stored state, the state spinner is hidden and the locked text field shows it
            // instead. fetchDetails then skips the "Select State" check and uses the stored state
            // and its ID.
            if (!serviceDetails.resState.isNullOrEmpty()) {
                sp_res_state.visibility = View.GONE
                et_state.visibility = View.VISIBLE
            }

            disableSubmitButton(serviceDetails)
        }
    }

    // Hides the save item only when every listed stored field and image is non-empty; the first
    // empty one ends the method with save still visible. If the options menu has not been created
    // yet, saveMenuItem is null and nothing is hidden.
    private fun disableSubmitButton(serviceDetails: ServiceDetails) {
        if (serviceDetails.photoImage.isNullOrEmpty()) return
        if (serviceDetails.emailID.isNullOrEmpty()) return
        if (serviceDetails.shopImage1.isNullOrEmpty()) return
        if (serviceDetails.photoImage.isNullOrEmpty()) return
        if (serviceDetails.shopImage2.isNullOrEmpty()) return
        if (serviceDetails.resAddressLine1.isNullOrEmpty()) return
        if (serviceDetails.resAddressLine2.isNullOrEmpty()) return
        if (serviceDetails.resDistrict.isNullOrEmpty()) return
        if (serviceDetails.resCity.isNullOrEmpty()) return
        if (serviceDetails.resState.isNullOrEmpty()) return
        if (serviceDetails.resPincode.isNullOrEmpty()) return
        if (serviceDetails.visitingCardImage.isNullOrEmpty()) return
        if (serviceDetails.photoIDImage.isNullOrEmpty()) return
        if (serviceDetails.accountNo.isNullOrEmpty()) return
        if (serviceDetails.bankAccountName.isNullOrEmpty()) return
        if (serviceDetails.bankName.isNullOrEmpty()) return
        if (serviceDetails.bankCity.isNullOrEmpty()) return
        if (serviceDetails.bankBranch.isNullOrEmpty()) return
        if (serviceDetails.iFSCCode.isNullOrEmpty()) return
        if (serviceDetails.bankChequeImage.isNullOrEmpty()) return
        if (serviceDetails.accountHolderPhotoIDImage.isNullOrEmpty()) return
        if (serviceDetails.bankAccHolderImage.isNullOrEmpty()) return
        if (serviceDetails.relationship.isNullOrEmpty()) return
        if (serviceDetails.dtBirthDate.isNullOrEmpty()) return
        if (serviceDetails.dtAnniversaryDate.isNullOrEmpty()) return
        if (serviceDetails.gSTNo.isNullOrEmpty()) return
        if (serviceDetails.gSTNoImage.isNullOrEmpty()) return

        if (saveMenuItem == null) return

        val item = saveMenuItem!!.findItem(R.id.act_save)
        item.isVisible = false
    }

    // Loads the server image whose name is appended to APIService.RETAILER_PHOTOS, showing the
    // camera drawable until it arrives. An empty name skips loading, so the view keeps its layout
    // image.
    private fun ImageView.setImage(photoString: String?) {
        if (!photoString.isNullOrEmpty()) {
            Glide
                .with(this@OneTimeActivity)
                .load(APIService.RETAILER_PHOTOS + photoString)
                .placeholder(R.drawable.camera)
                .into(this)
        }
    }

    // Fills and locks the field only for a non-empty value; otherwise the field keeps its current
    // text and stays editable.
    private fun EditText.checkNullOrEmpty(string: String?) {
        if (!string.isNullOrEmpty()) {
            this.setText(string)
            this.isEnabled = false
        }
    }

    // Locks the date picker button when a date is already stored.
    private fun ImageView.disableDateButton(string: String?) {
        if (!string.isNullOrEmpty()) this.isEnabled = false
    }

    // Validates the form and, if every check passes, completes user and passes it to
    // presenter.sendThroughAsync. Each check shows one toast and returns, so only the first
    // problem is reported. Image checks follow one pattern: with an uploader, an image is missing
    // only when the server record, the matching user field and the uploader slot all lack it;
    // without an uploader, only the server record counts. After the copying, stored server values
    // overwrite state, image names and coordinates. The bank and relation rules then decide which
    // banking fields are kept or cleared.
    private fun fetchDetails() {
        val emailID: String = et_email_id.text.toString().trim()
        val address_line_1: String = et_res_add_1.text.toString().trim()
        val address_line_2: String = et_res_add_2.text.toString().trim()
        val district: String = et_res_distrct.text.toString().trim()
        val pincode: String = et_res_pincode.text.toString().trim()
        val city: String = et_city.text.toString().trim()
        val S_AccountNo: String = et_account_number.text.toString().trim()
        val S_AccountName: String = et_bank_account_name.text.toString().trim()
        val S_AccountBANK: String = et_bank_name.text.toString().trim()
        val S_AccountCity: String = et_bank_city.text.toString().trim()
        val S_AccountBranch: String = et_bank_branch_name.text.toString().trim()
        val S_AccountNoIFSC: String = et_ifsc_code.text.toString().trim()
        val GST_NO: String = et_gst_no.text.toString().trim()
        // The PAN number is upper-cased before validation and storage, so lower-case input still
        // passes isValidPanNo when it is otherwise valid.
        val PanNumber: String = et_pan_no.text.toString().trim().toUpperCase()
        val strDOB: String = et_dob.text.toString().trim()
        val anniversary: String = et_anniversary.text.toString().trim()

        val uploadImage = user!!.fileuploader
        if (uploadImage != null) {
            // For example, a person photo stored on the server passes even with an empty uploader
            // slot, and a photo captured in this session passes when nothing is stored.
            if (downloadedServiceDetails!!.photoImage.isNullOrEmpty() && user!!.photoImage.isNullOrEmpty() && uploadImage.personPhoto == null) {
                showLongToast(R.string.please_capture_user_photo)
                return
            }
        } else {
            if (downloadedServiceDetails!!.photoImage.isNullOrEmpty()) {
                showLongToast(R.string.please_capture_user_photo)
                return
            }
        }

        // An empty email and a malformed one get different messages, so the empty check has to
        // come first.
        if (emailID.isEmpty()) {
            showLongToast(R.string.error_email)
            return
        }

        if (!AppUtils.isValidEmailAddress(emailID)) {
            showLongToast(R.string.error_email_valid)
            return
        }

        // Shop photo 1 is checked before shop photo 2, so a user missing both is asked for photo 1
        // first, matching the order takeShopImage2 requires.
        if (uploadImage != null) {
            if (downloadedServiceDetails!!.shopImage1.isNullOrEmpty() && user!!.shopImage1.isNullOrEmpty() && uploadImage.shopPhoto1 == null) {
                showLongToast(R.string.please_capture_shop_photo_1)
                return
            }

            if (downloadedServiceDetails!!.shopImage2.isNullOrEmpty() && user!!.shopImage2.isNullOrEmpty() && uploadImage.shopPhoto2 == null) {
                showLongToast(R.string.please_capture_shop_photo)
                return
            }
        } else {
            if (downloadedServiceDetails!!.shopImage1.isNullOrEmpty()) {
                showLongToast(R.string.please_capture_shop_photo_1)
                return
            }

            if (downloadedServiceDetails!!.shopImage2.isNullOrEmpty()) {
                showLongToast(R.string.please_capture_shop_photo)
                return
            }
        }

        // A value of exactly "0" is rejected the same way as an empty address line.
        if (address_line_1.isEmpty() || address_line_1 == "0") {
            showLongToast(R.string.error_address)
            return
        }

        if (address_line_2.isEmpty() || address_line_2 == "0") {
            showLongToast(R.string.error_address2)
            return
        }

        if (district.isEmpty()) {
            showLongToast(R.string.error_district)
            return
        }

        if (city.isEmpty()) {
            showLongToast(R.string.error_city)
            return
        }

        // The selected spinner item is serialised to JSON and read back as Geography, so whatever
        // item type CustomSpinner holds is mapped by matching field names onto name and code.
        val gson = Gson()
        val sp = sp_res_state.selectedItem
        val json = gson.toJson(sp)
        val geography = Gson().fromJson(json, Geography::class.java)

        // The "Select State" entry is refused only when no state is stored; with a stored state
        // the spinner is hidden and its selection is ignored.
        if (downloadedServiceDetails!!.resState.isNullOrEmpty() && geography.name.equals("Select State")) {
            showLongToast(R.string.please_select_state)
            return
        }

        // Pincode must be non-empty, at least six characters and not start with 0. For example
        // 560001 passes, 056001 fails on its first digit and 56001 fails on length.
        if (pincode.isEmpty()) {
            showLongToast(R.string.error_pincode)
            return
        } else if (pincode.length < 6 || pincode[0].toString() == "0") {
            showLongToast(R.string.valid_pincode)
            return
        }

        // Visiting card and photo ID use the same three-source test as the person and shop photos.
        if (uploadImage != null) {
            if (downloadedServiceDetails!!.visitingCardImage.isNullOrEmpty() && user!!.visitingCardImage.isNullOrEmpty() && uploadImage.visitingCard == null) {
                showLongToast(R.string.please_capture_visiting_card)
                return
            }
        } else {
            if (downloadedServiceDetails!!.visitingCardImage.isNullOrEmpty()) {
                showLongToast(R.string.please_capture_visiting_card)
                return
            }
        }

        if (uploadImage != null) {
            if (downloadedServiceDetails!!.photoIDImage.isNullOrEmpty() && user!!.photoIdImage.isNullOrEmpty() && uploadImage.photoID == null) {
                showLongToast(R.string.please_Capture_photo_id_proof)
                return
            }
        } else {
            if (downloadedServiceDetails!!.photoIDImage.isNullOrEmpty()) {
                showLongToast(R.string.please_Capture_photo_id_proof)
                return
            }
        }


        // With a relation in play, a spinner entry containing "Select" or "Other" is accepted only
        // when etRelation has text. A relationship stored on the server is already in etRelation,
        // so it passes.
        if (isRelation) {
            val string = spRelations.selectedItem.toString()
            if (string.contains("Select")) {
                val temp = etRelation.text.toString()
                if (temp.trim().isEmpty()) {
                    showLongToast(R.string.select_relation)
                    return
                }
            }
            if (string.contains("Other")) {
                val temp = etRelation.text.toString()
                if (temp.trim().isEmpty()) {
                    showLongToast(R.string.enter_relation)
                    return
                }
            }
        }


        // Date of birth is required; the anniversary date is optional and is copied only when
        // given.
        if (strDOB.isEmpty()) {
            showLongToast(R.string.error_dob)
            return
        }

        // GST number is optional, but any value entered must pass isValidGST.
        if (GST_NO.isNotEmpty() && !AppUtils.isValidGST(GST_NO)) {
            showLongToast(R.string.error_gst_valid)
            return
        }


        // These fields are always overwritten with the current form values, while the banking
        // fields below are copied only when non-empty, so an emptied bank field keeps its earlier
        // value on user.
        user!!.eMailId = emailID
        user!!.resAddressLine1 = address_line_1
        user!!.resAddressLine2 = address_line_2
        user!!.resDistrict = district
        user!!.resPincode = pincode
        user!!.dtBirthDate = strDOB
        user!!.resState = geography.name
        user!!.resCity = city

        if (anniversary.isNotEmpty())
            user!!.dtAnniversaryDate = anniversary

        if (S_AccountName.isNotEmpty())
            user!!.bankAccountName = S_AccountName
        if (S_AccountNo.isNotEmpty())
            user!!.accountNo = S_AccountNo
        if (S_AccountBANK.isNotEmpty())
            user!!.bankName = S_AccountBANK
        if (S_AccountCity.isNotEmpty())
            user!!.bankCity = S_AccountCity
        if (S_AccountBranch.isNotEmpty())
            user!!.bankBranch = S_AccountBranch
        if (S_AccountNoIFSC.isNotEmpty())
            user!!.ifscCode = S_AccountNoIFSC
        if (GST_NO.isNotEmpty())
            user!!.gSTNo = GST_NO

        // An entered PAN must be valid and have an image from the server, from user.urlPan or from
        // this session's capture; an empty PAN skips these checks.
        if (PanNumber.isNotEmpty()) {
            if (!AppUtils.isValidPanNo(PanNumber)) {
                showLongToast(R.string.enter_valid_pan)
                return
            }
            user!!.strPan = PanNumber

            if (uploadImage != null) {
                if (downloadedServiceDetails!!.panImage.isNullOrEmpty() && user!!.urlPan.isNullOrEmpty() && uploadImage.panPhoto == null) {
                    showLongToast(R.string.error_pan)
                    return
                }
            } else {
                if (downloadedServiceDetails!!.panImage.isNullOrEmpty()) {
                    showLongToast(R.string.error_pan)
                    return
                }
            }
        }

        // The reverse rule: a PAN photo captured with no PAN stored on the server requires a valid
        // PAN number. When no photo has been captured, fileuploader is null, the !! throws, and
        // the catch carries on past this block.
        try {
            if (user!!.fileuploader!!.panPhoto != null) {
                if (downloadedServiceDetails!!.panImage.isNullOrEmpty()) {
                    if (PanNumber.isEmpty()) {
                        showLongToast(R.string.enter_valid_pan)
                        return
                    } else if (!AppUtils.isValidPanNo(PanNumber)) {
                        showLongToast(R.string.enter_valid_pan)
                        return
                    } else {
                        user!!.strPan = PanNumber
                    }

                    if (downloadedServiceDetails!!.panImage.isNullOrEmpty()) {
                        if (user!!.fileuploader!!.panPhoto == null) {
                            showLongToast(R.string.error_pan)
                            return
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The state ID comes from the spinner item only when it has a code; the stored state below
        // replaces both name and ID when present.
        if (geography.code != null) {
            user!!.resStateId = geography.code!!
        }
        user!!.appVersion = AppUtils.getVersion(this)

        // From here, every non-empty stored value overrides what the form produced, so server data
        // wins over spinner selections, image state and the coordinates captured in this session.
        if (!downloadedServiceDetails!!.resState.isNullOrEmpty()) {
            user!!.resState = downloadedServiceDetails!!.resState
            user!!.resStateId = downloadedServiceDetails!!.resStateID
        }

        if (!downloadedServiceDetails!!.photoImage.isNullOrEmpty()) {
            user!!.photoImage = downloadedServiceDetails!!.photoImage
        }

        if (!downloadedServiceDetails!!.shopImage1.isNullOrEmpty()) {
            user!!.shopImage1 = downloadedServiceDetails!!.shopImage1
        }

        if (!downloadedServiceDetails!!.shopImage2.isNullOrEmpty()) {
            user!!.shopImage2 = downloadedServiceDetails!!.shopImage2
        }

        if (!downloadedServiceDetails!!.visitingCardImage.isNullOrEmpty()) {
            user!!.visitingCardImage = downloadedServiceDetails!!.visitingCardImage
        }

        if (!downloadedServiceDetails!!.photoIDImage.isNullOrEmpty()) {
            user!!.photoIdImage = downloadedServiceDetails!!.photoIDImage
        }

        if (!downloadedServiceDetails!!.bankChequeImage.isNullOrEmpty()) {
            user!!.bankChequeImage = downloadedServiceDetails!!.bankChequeImage
        }

        if (!downloadedServiceDetails!!.accountHolderPhotoIDImage.isNullOrEmpty()) {
            user!!.accountHolderPhotoIdImage = downloadedServiceDetails!!.accountHolderPhotoIDImage
        }

        if (!downloadedServiceDetails!!.bankAccHolderImage.isNullOrEmpty()) {
            user!!.bankAccHolderImage = downloadedServiceDetails!!.bankAccHolderImage
        }

        if (!downloadedServiceDetails!!.gSTNoImage.isNullOrEmpty()) {
            user!!.gSTNoImage = downloadedServiceDetails!!.gSTNoImage
        }

        // Coordinates from setLatLong stay on user only when the server has none stored.
        if (!downloadedServiceDetails!!.latitude.isNullOrEmpty()) {
            user!!.latitude = downloadedServiceDetails!!.latitude
        }

        if (!downloadedServiceDetails!!.longitude.isNullOrEmpty()) {
            user!!.longitude = downloadedServiceDetails!!.longitude
        }

        // Decides whether banking data is sent. All six bank fields empty with no relation clears
        // every banking field and the relationship. All six empty with a relation clears them too
        // unless a cheque image exists; an existing cheque forces full bank details. Any bank
        // field filled requires all six plus a cheque image from the server or this session.
        if (uploadImage != null) {
            if (S_AccountNoIFSC.isEmpty() && S_AccountName.isEmpty() && S_AccountBANK.isEmpty() && S_AccountCity.isEmpty() && S_AccountBranch.isEmpty() && S_AccountNo.isEmpty() && !isRelation) {
                user!!.relationship = null
                user!!.bankChequeImage = null
                user!!.accountHolderPhotoIdImage = null
                user!!.bankAccHolderImage = null
                user!!.accountNo = null
                user!!.bankName = null
                user!!.bankAccountName = null
                user!!.bankCity = null
                user!!.bankBranch = null
                user!!.ifscCode = null
            } else {
                if (S_AccountNoIFSC.isEmpty() && S_AccountName.isEmpty() && S_AccountBANK.isEmpty() && S_AccountCity.isEmpty() && S_AccountBranch.isEmpty() && S_AccountNo.isEmpty()) {
                    if (downloadedServiceDetails!!.bankChequeImage.isNullOrEmpty() && uploadImage.chequeLeaf == null) {
                        user!!.relationship = null
                        user!!.bankChequeImage = null
                        user!!.accountHolderPhotoIdImage = null
                        user!!.bankAccHolderImage = null
                        user!!.accountNo = null
                        user!!.bankAccountName = null
                        user!!.bankName = null
                        user!!.bankCity = null
                        user!!.bankBranch = null
                        user!!.ifscCode = null
                    } else {
                        // Every bank field is empty on this path, so checkForBankValidations
                        // always fails here with the account number message. Capturing a cheque
                        // leaf therefore forces the user to fill in bank details.
                        if (!checkForBankValidations()) return
                        if (downloadedServiceDetails!!.bankChequeImage.isNullOrEmpty() && uploadImage.chequeLeaf == null) {
                            showLongToast(R.string.error_cheque)
                            return
                        }
                    }
                } else {
                    if (!checkForBankValidations()) return
                    if (downloadedServiceDetails!!.bankChequeImage.isNullOrEmpty() && uploadImage.chequeLeaf == null) {
                        showLongToast(R.string.error_cheque)
                        return
                    }
                }
            }
        } else {
            // Without any captured files, only a cheque stored on the server can satisfy the
            // cheque requirement, so entering bank details with no stored cheque ends with the
            // cheque message.
            if (S_AccountNoIFSC.isEmpty() && S_AccountName.isEmpty() && S_AccountBANK.isEmpty() && S_AccountCity.isEmpty() && S_AccountBranch.isEmpty() && S_AccountNo.isEmpty()) {
                if (downloadedServiceDetails!!.bankChequeImage.isNullOrEmpty()) {
                    user!!.bankChequeImage = null
                    user!!.accountHolderPhotoIdImage = null
                    user!!.bankAccHolderImage = null
                    user!!.accountNo = null
                    user!!.bankName = null
                    user!!.bankCity = null
                    user!!.bankAccountName = null
                    user!!.bankBranch = null
                    user!!.ifscCode = null
                } else {
                    if (!checkForBankValidations()) return
                    if (downloadedServiceDetails!!.bankChequeImage.isNullOrEmpty()) {
                        showLongToast(R.string.error_cheque)
                        return
                    }
                }
            } else {
                if (!checkForBankValidations()) return
                if (downloadedServiceDetails!!.bankChequeImage.isNullOrEmpty()) {
                    showLongToast(R.string.error_cheque)
                    return
                }
            }
        }

        // With a relation, both account-holder images are required, from the server or this
        // session. Any empty bank field then triggers checkForBankValidations, which fails on the
        // first missing field, so a relation also requires complete bank details.
        if (isRelation) {
            if (downloadedServiceDetails!!.bankAccHolderImage.isNullOrEmpty()) {
                if (uploadImage == null) {
                    showLongToast(R.string.error_Account_holder_1)
                    return
                } else {
                    if (uploadImage.accountHolder1 == null) {
                        showLongToast(R.string.error_Account_holder_1)
                        return
                    }
                }
            }

            if (downloadedServiceDetails!!.accountHolderPhotoIDImage.isNullOrEmpty()) {
                if (uploadImage?.accountHolder2 == null) {
                    showLongToast(R.string.error_Account_holder_2)
                    return
                }
            }

            if (S_AccountNoIFSC.isEmpty() || S_AccountName.isEmpty() || S_AccountBANK.isEmpty() || S_AccountCity.isEmpty() || S_AccountBranch.isEmpty() || S_AccountNo.isEmpty()) {
                if (!checkForBankValidations()) return
                if (downloadedServiceDetails!!.bankChequeImage.isNullOrEmpty()) {
                    if (uploadImage?.chequeLeaf == null) {
                        showLongToast(R.string.error_cheque)
                        return
                    }
                }
            }

            // Repeats the account-holder check against the user fields, which by now hold the
            // stored image names copied above.
            if (uploadImage != null) {
                if (uploadImage.accountHolder1 == null && user!!.bankAccHolderImage.isNullOrEmpty()) {
                    showLongToast(R.string.error_Account_holder_1)
                    return
                }

                if (uploadImage.accountHolder2 == null && user!!.accountHolderPhotoIdImage.isNullOrEmpty()) {
                    showLongToast(R.string.error_Account_holder_2)
                    return
                }
            }
            // The stored relationship always wins. Otherwise an earlier value on user is kept, or
            // the spinner text is used, or the typed text when "Other" is chosen.
            if (downloadedServiceDetails!!.relationship.isNullOrEmpty()) {
                if (user!!.relationship.isNullOrEmpty()) {
                    if (spRelations.selectedItem.toString() != "Other") {
                        user!!.relationship = spRelations.selectedItem.toString()
                    } else {
                        var temp = etRelation.text.toString()
                        user!!.relationship = temp.trim()
                    }
                }
            } else {
                user!!.relationship = downloadedServiceDetails!!.relationship
            }
        } else {
            // Without a relation, the relationship and both account-holder images are dropped, but
            // bank fields and the cheque are kept.
            user!!.relationship = null
            user!!.accountHolderPhotoIdImage = null
            user!!.bankAccHolderImage = null
        }

        // Device details are attached to every submission that passes validation.
        user!!.imeiNumber = AppUtils.getIMEI(context)
        user!!.osPlatform = "ANDROID"
        user!!.osVersion = AppUtils.getPhoneVersion()

        // This is the only place toUploadBankImages is set, and it is set false only when there
        // are no bank details and no relation.
        if (S_AccountNoIFSC.isEmpty() && S_AccountName.isEmpty() && S_AccountBANK.isEmpty() && S_AccountCity.isEmpty() && S_AccountBranch.isEmpty() && S_AccountNo.isEmpty() && !isRelation) {
            user!!.toUploadBankImages = false
        }


        // Reached only after every check above has passed; any failure returns earlier with a
        // toast.
        presenter.sendThroughAsync(user!!)
    }

    // Installs the state adapter provided by the presenter; fetchDetails reads its selection
    // through Gson as Geography.
    override fun setadapter(adapter: CustomSpinner) {
        sp_res_state.adapter = adapter
    }


    // Receives a location fix from the presenter, longitude first, but shows and stores it
    // latitude first to match setUI. When both shop images are already stored, the fix is ignored
    // so the stored coordinates stay.
    override fun setLatLong(longitude: Double, latitude: Double) {
        if (!downloadedServiceDetails!!.shopImage1.isNullOrEmpty() && !downloadedServiceDetails!!.shopImage2.isNullOrEmpty()) return

        // Both values come from Double.toString, so the first branch is taken for any fix and the
        // coordinates go onto user as strings.
        if (longitude.toString().isNotEmpty() && latitude.toString().isNotEmpty()) {
            tv_lat_lang.text = "$latitude" + "," + longitude
            user!!.latitude = latitude.toString()
            user!!.longitude = longitude.toString()
        } else {
            showError("Unable to capture location")
        }
    }

    // Wires the form once from initPresenter. Each photo slot opens the camera when the server has
    // no image for it and otherwise zooms the stored image, so stored images cannot be retaken
    // here. Shop photo 2 goes through takeShopImage2 for the location and order rules.
    private fun onClicks() {
        iv_pan_photo.setOnClickListener {
            if (downloadedServiceDetails!!.panImage.isNullOrEmpty()) {
                AppUtils.takePhotoFromCameraNative(requestPanImage, context, this)
            } else {
                AppUtils.zoomImage(context, APIService.RETAILER_PHOTOS + downloadedServiceDetails!!.panImage)
            }
        }

        // Toggles whether account-holder details are required and shows or hides their section.
        // Unticking also hides etRelation, although its text stays.
        cbRelations.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                isRelation = true
                spRelations.visibility = View.VISIBLE
                viewAccountHolder.visibility = View.VISIBLE
                llAccountHolder.visibility = View.VISIBLE
            } else {
                isRelation = false
                spRelations.visibility = View.GONE
                etRelation.visibility = View.GONE
                viewAccountHolder.visibility = View.GONE
                llAccountHolder.visibility = View.GONE
            }
        }

        iv_visiting_card.setOnClickListener {
            if (downloadedServiceDetails!!.visitingCardImage.isNullOrEmpty()) {
                AppUtils.takePhotoFromCameraNative(requestVisitingCard, context, this)
            } else {
                AppUtils.zoomImage(
                    context,
                    APIService.RETAILER_PHOTOS + downloadedServiceDetails!!.visitingCardImage
                )
            }
        }

        iv_photo_id_proof.setOnClickListener {
            if (downloadedServiceDetails!!.photoIDImage.isNullOrEmpty()) {
                AppUtils.takePhotoFromCameraNative(requestPhotoId, context, this)
            } else {
                AppUtils.zoomImage(
                    context,
                    APIService.RETAILER_PHOTOS + downloadedServiceDetails!!.photoIDImage
                )
            }
        }

        iv_cheque_leaf.setOnClickListener {
            if (downloadedServiceDetails!!.bankChequeImage.isNullOrEmpty()) {
                AppUtils.takePhotoFromCameraNative(requestChequeLeaf, context, this)
            } else {
                AppUtils.zoomImage(
                    context,
                    APIService.RETAILER_PHOTOS + downloadedServiceDetails!!.bankChequeImage
                )
            }
        }

        iv_account_holder_1.setOnClickListener {
            if (downloadedServiceDetails!!.bankAccHolderImage.isNullOrEmpty()) {
                AppUtils.takePhotoFromCameraNative(requestAccountHolder1, context, this)
            } else {
                AppUtils.zoomImage(
                    context,
                    APIService.RETAILER_PHOTOS + downloadedServiceDetails!!.bankAccHolderImage
                )
            }
        }

        iv_account_holder_2.setOnClickListener {
            if (downloadedServiceDetails!!.accountHolderPhotoIDImage.isNullOrEmpty()) {
                AppUtils.takePhotoFromCameraNative(requestAccountHolder2, context, this)
            } else {
                AppUtils.zoomImage(
                    context,
                    APIService.RETAILER_PHOTOS + downloadedServiceDetails!!.accountHolderPhotoIDImage
                )
            }
        }

        iv_gst.setOnClickListener {
            if (downloadedServiceDetails!!.gSTNoImage.isNullOrEmpty()) {
                AppUtils.takePhotoFromCameraNative(requestGSTImage, context, this)
            } else {
                AppUtils.zoomImage(
                    context,
                    APIService.RETAILER_PHOTOS + downloadedServiceDetails!!.gSTNoImage
                )
            }
        }

        iv_person_photo.setOnClickListener {
            if (downloadedServiceDetails!!.photoImage.isNullOrEmpty()) {
                AppUtils.takePhotoFromCameraNative(requestPersonPhoto, context, this)
            } else {
                AppUtils.zoomImage(
                    context,
                    APIService.RETAILER_PHOTOS + downloadedServiceDetails!!.photoImage
                )
            }
        }

        iv_shop_photo_1.setOnClickListener {
            if (downloadedServiceDetails!!.shopImage1.isNullOrEmpty()) {
                AppUtils.takePhotoFromCameraNative(requestShopPhoto1, context, this)
            } else {
                AppUtils.zoomImage(
                    context,
                    APIService.RETAILER_PHOTOS + downloadedServiceDetails!!.shopImage1
                )
            }
        }

        // The date pickers write straight into the text fields that fetchDetails reads.
        iv_dob.setOnClickListener {
            AppUtils.getDate(context, et_dob)
        }

        iv_anniversary.setOnClickListener {
            AppUtils.getDate(context, et_anniversary)
        }

        spRelations?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Only the exact text "Other" shows the free-text field; any other choice clears
                // it so stale text is not sent.
                if (parent!!.selectedItem.toString() == "Other") {
                    etRelation.visibility = View.VISIBLE
                } else {
                    etRelation.setText("")
                    etRelation.visibility = View.GONE
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

        }

        iv_shop_photo_2.setOnClickListener {
            if (downloadedServiceDetails!!.shopImage2.isNullOrEmpty()) {
                takeShopImage2()
            } else {
                AppUtils.zoomImage(
                    context,
                    APIService.RETAILER_PHOTOS + downloadedServiceDetails!!.shopImage2
                )
            }
        }
    }

    // The relation spinner holds plain strings, and the "Select", "Other" checks in fetchDetails
    // compare against these texts.
    override fun setRelationsToSpinner(relations: ArrayList<String>) {
        val arrayAdapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, relations)
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spRelations.adapter = arrayAdapter
    }

    // Re-reads the six bank fields and reports the first empty one in this fixed order: account
    // number, account name, bank name, city, branch, IFSC. Only emptiness is checked here, not
    // format.
    private fun checkForBankValidations(): Boolean {
        val S_AccountNo: String = et_account_number.text.toString().trim()
        val S_AccountName: String = et_bank_account_name.text.toString().trim()
        val S_AccountBANK: String = et_bank_name.text.toString().trim()
        val S_AccountCity: String = et_bank_city.text.toString().trim()
        val S_AccountBranch: String = et_bank_branch_name.text.toString().trim()
        val S_AccountNoIFSC: String = et_ifsc_code.text.toString().trim()

        if (S_AccountNo.isEmpty()) {
            showLongToast(R.string.error_account_number)
            return false
        }

        if (S_AccountName.isEmpty()) {
            showLongToast(R.string.error_account_name)
            return false
        }

        if (S_AccountBANK.isEmpty()) {
            showLongToast(R.string.error_bank_name)
            return false
        }

        if (S_AccountCity.isEmpty()) {
            showLongToast(R.string.error_bank_city)
            return false
        }

        if (S_AccountBranch.isEmpty()) {
            showLongToast(R.string.error_bank_branch)
            return false
        }

        if (S_AccountNoIFSC.isEmpty()) {
            showLongToast(R.string.error_ifsc)
            return false
        }

        // True means all six fields have text; callers still check the cheque image separately
        // after this.
        return true
    }

}
