/*
 * Checks AppUtils: the GST, email and PAN format rules, and how getUploadedImagesString picks
 * image names from a User.
 */
package com.al.retailerclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.al.retailerclub.model.FileUploader;
import com.al.retailerclub.model.User;
import com.al.retailerclub.utils.AppUtils;
import com.al.retailerclub.utils.FileUtils;

import java.io.File;

import okhttp3.MultipartBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void gstEmailAndPanRules() {
        // The first GST value passes despite its lower-case letters and the second fails; PAN must
        // be upper case, and null gives false rather than an exception.
        assertTrue(AppUtils.INSTANCE.isValidGST("29abcde1234f1z5"));
        assertFalse(AppUtils.INSTANCE.isValidGST("29ABCDE1234F1X5"));
        // An address with a bracketed IP domain passes, and a one-letter top-level domain fails.
        assertTrue(AppUtils.INSTANCE.isValidEmailAddress("a.b@[10.0.0.1]"));
        assertFalse(AppUtils.INSTANCE.isValidEmailAddress("a@b.c"));
        assertTrue(AppUtils.INSTANCE.isValidPanNo("ABCDE1234F"));
        assertFalse(AppUtils.INSTANCE.isValidPanNo("abcde1234f"));
        assertFalse(AppUtils.INSTANCE.isValidPanNo(null));
    }

    @Test
    public void uploadedImagesAreListedInOrderAndAccountHolderImagesOnlyWithARelationship() throws Exception {
        File file = File.createTempFile("photo", ".jpg");
        MultipartBody.Part part = FileUtils.Companion.setUploader(file);
        User user = new User();
        FileUploader uploader = new FileUploader();
        uploader.setShopPhoto1(part);
        uploader.setChequeLeaf(part);
        uploader.setAccountHolder1(part);
        uploader.setGSTimage(part);
        user.setFileuploader(uploader);
        user.setShopImage1("s1.jpg");
        user.setBankChequeImage("c.jpg");
        user.setBankAccHolderImage("ah.jpg");
        user.setGSTNoImage("g.jpg");
        // Only images whose uploader part is set are listed, in a fixed order; the account holder
        // image is left out while no relationship is set, even though its part exists.
        assertEquals("s1.jpg,c.jpg,g.jpg", AppUtils.INSTANCE.getUploadedImagesString(user));
        // With a relationship set and bank images not to be uploaded, the account holder image
        // takes the cheque leaf's place.
        user.setRelationship("Father");
        user.setToUploadBankImages(false);
        assertEquals("s1.jpg,ah.jpg,g.jpg", AppUtils.INSTANCE.getUploadedImagesString(user));
        // A User with no uploader gives an empty string rather than failing.
        assertEquals("", AppUtils.INSTANCE.getUploadedImagesString(new User()));
    }
}
