/*
 * Runs one screen in three modes picked by the request code: signup, editing the logged-in user's
 * profile, and read-only viewing of a profile passed in the launch intent. Form fields are checked
 * for the current mode, then sent through the user controller. The answer arrives later through
 * the observed notifier in update(), which saves an MD5 of any typed password, sets RESULT_OK and
 * finishes. Picking an avatar chains activity results: camera or gallery, then a crop app, then
 * the cropped bitmap is written as a PNG into the cache directory and held for the next submit.
 */
package com.quabetia.imfriends.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.beardedhen.androidbootstrap.BootstrapEditText;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.quabetia.imfriends.R;
import com.quabetia.imfriends.common.Command;
import com.quabetia.imfriends.common.SotatekEvent;
import com.quabetia.imfriends.controller.ControllerFactory;
import com.quabetia.imfriends.controller.UserController;
import com.quabetia.imfriends.entity.Country;
import com.quabetia.imfriends.entity.UserEntity;
import com.quabetia.imfriends.request.BaseRequest;
import com.quabetia.imfriends.util.Constant;
import com.quabetia.imfriends.util.Gender;
import com.quabetia.imfriends.util.Log;
import com.quabetia.imfriends.util.MD5;
import com.quabetia.imfriends.util.Observable;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import net.londatiga.android.CropOption;
import net.londatiga.android.CropOptionAdapter;

public class SignupActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shared controller that performs signup, update, logout and IM opening; its notifier is
     * observed so its results reach update().
     */
    private UserController mUserController = ControllerFactory.getUserController();
    /**
     * Source image for the crop step: the camera's temporary file or the gallery's content URI.
     * Gallery and cancelled crop flows set it back to null, so only a camera file is deleted after
     * a crop.
     */
    private Uri mImageCaptureUri;
    private ImageView mAvatarImageView;
    /**
     * Cropped avatar file to upload. It stays null until a crop is saved, goes back to null if
     * saving fails or after a successful update, and signup refuses to submit without it.
     */
    private File mAvatarImage;
    private BootstrapEditText mUsernameEditText;
    private BootstrapEditText mPasswordEditText;
    private BootstrapEditText mConfirmPasswordEditText;
    private BootstrapEditText mImEditText;
    private BootstrapEditText mAgeEditText;
    private BootstrapEditText mCountryEditText;
    private BootstrapEditText mGenderEditText;
    private BootstrapButton mSignupButton;
    private BootstrapButton mLogoutButton;
    private BootstrapButton mOpenImButton;
    /**
     * Selects the screen mode; initUI, verifyData, signup and update() all branch on it.
     */
    private int mRequestCode;
    private View mLayout;
    /**
     * The country object actually submitted; the country field only shows its name, so validation
     * checks this field rather than the text.
     */
    private Country mCountry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);

        // Must be read before initUI, which switches on it to configure the form.
        mRequestCode = getRequestCode();
        initUI();
        
        observe(mUserController.getNotifier());
    }

    private void initUI() {
        mLayout = findViewById(R.id.layout);
        mAvatarImageView = (ImageView) findViewById(R.id.avatarImageView);
        mUsernameEditText = (BootstrapEditText) findViewById(R.id.usernameEditText);
        mPasswordEditText = (BootstrapEditText) findViewById(R.id.passwordEditText);
        mConfirmPasswordEditText = (BootstrapEditText) findViewById(R.id.confirmPasswordEditText);
        mImEditText = (BootstrapEditText) findViewById(R.id.imEditText);
        mAgeEditText = (BootstrapEditText) findViewById(R.id.ageEditText);
        mCountryEditText = (BootstrapEditText) findViewById(R.id.countryEditText);
        mGenderEditText = (BootstrapEditText) findViewById(R.id.genderEditText);
        mSignupButton = (BootstrapButton) findViewById(R.id.signupButton);
        mLogoutButton = (BootstrapButton) findViewById(R.id.logoutButton);
        mOpenImButton = (BootstrapButton) findViewById(R.id.openImButton);

        mSignupButton.setOnClickListener(this);
        mLogoutButton.setOnClickListener(this);
        mOpenImButton.setOnClickListener(this);
        
        // An unmatched request code runs none of the init methods: no listeners go on the avatar,
        // gender or country views, and verifyData accepts anything.
        switch (mRequestCode) {
        case Constant.REQUEST_EDIT_PROFILE:
            initForEditMode();
            break;
        case Constant.REQUEST_SIGNUP:
            initForSignupMode();
            break;
        case Constant.REQUEST_VIEW_PROFILE:
            initForViewMode();
            break;
        }

        mLayout.invalidate();
        // Callers see a cancel unless update() later receives user data and switches the result to
        // RESULT_OK.
        setResult(RESULT_CANCELED);
    };

    private void initForEditMode() {
        showAds(R.id.adsContainer);
        setTitle(R.string.title_profile);
        mAvatarImageView.setOnClickListener(this);
        mGenderEditText.setOnClickListener(this);
        mCountryEditText.setOnClickListener(this);
        mSignupButton.setText(getString(R.string.update));
        mLogoutButton.setVisibility(View.VISIBLE);
        // In edit mode the username is read-only, while the other fields stay editable.
        disableView(mUsernameEditText);
        // Blank password fields are allowed here; verifyDataForUpdate skips the password check
        // when both are empty.
        mPasswordEditText.setHint(R.string.password_not_change_hint);
        mConfirmPasswordEditText.setHint(R.string.password_not_change_hint);

        // If nobody is logged in the form stays empty for now; when a REQUEST_LOGIN result
        // arrives, onActivityResult fills it on success or finishes the screen.
        if (mUserController.isLoggedIn()) {
            // mCountry is set along with the text because validation reads mCountry, not the
            // country field.
            mCountry = mUserController.getUserData().getCountry();
            fillData(mUserController.getUserData());
        } else {
            // Go to login screen
            startLoginActivity();
        }
    }

    private void initForSignupMode() {
        setTitle(R.string.title_signup);
        mAvatarImageView.setOnClickListener(this);
        mGenderEditText.setOnClickListener(this);
        mCountryEditText.setOnClickListener(this);
    }

    /**
     * No click listeners go on the avatar, gender or country views here, so the shown profile
     * cannot be changed; the only added action is the open-IM button.
     */
    private void initForViewMode() {
        showAds(R.id.adsContainer);
        setTitle(R.string.title_profile);
        mSignupButton.setVisibility(View.GONE);
        mOpenImButton.setVisibility(View.VISIBLE);
        mPasswordEditText.setVisibility(View.GONE);
        mConfirmPasswordEditText.setVisibility(View.GONE);
        disableView(mUsernameEditText);
        disableView(mImEditText);
        disableView(mAgeEditText);
        disableView(mCountryEditText);
        disableView(mGenderEditText);

        // The profile must be present as the EXTRA_USER extra, because fillData dereferences it
        // right away.
        UserEntity userEntity = getProfileData();
        fillData(userEntity);
    }

    private UserEntity getProfileData() {
        Intent intent = getIntent();
        return (UserEntity) intent.getSerializableExtra(Constant.EXTRA_USER);
    }

    /**
     * Makes a field display-only: with no key listener and no focus it still shows its text but
     * takes no typing. The two instanceof checks are independent, so a view matching both gets
     * both treatments.
     */
    private void disableView(View v) {
        if (v instanceof EditText) {
            EditText editText = (EditText) v;
            editText.setKeyListener(null);
            editText.setFocusable(false);
        }
        
        if (v instanceof BootstrapEditText) {
            BootstrapEditText editText = (BootstrapEditText) v;
            editText.setDefault();
        }
    }

    /**
     * Shows a user on the form. The password field is cleared so that a password is only sent when
     * one is typed again. Gender and country must not be null, because their toString and getName
     * are called directly.
     */
    private void fillData(UserEntity user) {
        ImageLoader.getInstance().displayImage(user.getAvatarUrl(), mAvatarImageView);
        mUsernameEditText.setText(user.getUsername());
        mPasswordEditText.setText("");
        mImEditText.setText(user.getImId());
        mAgeEditText.setText(String.valueOf(user.getAge()));
        mGenderEditText.setText(user.getGender().toString());
        mCountryEditText.setText(user.getCountry().getName());
    }

    /**
     * Dispatches by view id; avatar, gender and country clicks only arrive in signup and edit
     * modes, because only those attach listeners.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.avatarImageView) {
            chooseAvatar();
        } else if (id == R.id.genderEditText) {
            selectGender();
        } else if (id == R.id.countryEditText) {
            selectCountry();
        } else if (id == R.id.signupButton) {
            signup();
        } else if (id == R.id.logoutButton) {
            // Logging out leaves the result at RESULT_CANCELED before finishing.
            mUserController.logout();
            finish();
        } else if (id == R.id.openImButton) {
            openIm();
        }
    }

    private void chooseAvatar() {
        final String[] items = new String[] { 
                getString(R.string.get_image_from_camera),
                getString(R.string.get_image_from_gallery) };

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.select_dialog_item, items);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.select_image);
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // Index 0 matches the first entry of items, the camera option; any other index
                // opens the gallery.
                if (item == 0) {
                    takeImageFromCamera();
                } else {
                    selectImageFromGallery();
                }
            }
        });

        final AlertDialog dialog = builder.create();

        dialog.show();
    }

    private void takeImageFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // The timestamp gives each capture its own file name in the cache directory.
        String tmpImageName = Constant.TEMPORARY_AVATAR_NAME + System.currentTimeMillis() + ".png";
        File tmpImage = new File(StorageUtils.getCacheDirectory(this), tmpImageName);
        mImageCaptureUri = Uri.fromFile(tmpImage);

        // Asks the camera to write the full picture into that file, which cropImage then reads
        // through mImageCaptureUri.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);

        // startActivityForResult throws ActivityNotFoundException when no camera app can take the
        // intent; the error is only logged and the user sees nothing.
        try {
            intent.putExtra("return-data", true);

            startActivityForResult(intent, Constant.REQUEST_GET_IMAGE_FROM_CAMERA);
        } catch (ActivityNotFoundException e) {
            Log.e("", e);
        }
    }

    private void selectImageFromGallery() {
        Intent intent = new Intent();

        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);

        // The picked image's URI comes back in the REQUEST_GET_IMAGE_FROM_GALLERY branch of
        // onActivityResult.
        startActivityForResult(Intent.createChooser(intent, "Complete action using"), Constant.REQUEST_GET_IMAGE_FROM_GALLERY);
    }

    public void selectGender() {
        // The dialog rows follow this array's order, so `which` indexes it directly; signup turns
        // the chosen text back into a value with Gender.fromString.
        final String[] genders = Gender.getValueArray();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.app_name).setItems(genders, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mGenderEditText.setText(genders[which]);
            }
        });

        // Create the AlertDialog
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void selectCountry() {
        Intent intent = new Intent(this, SelectCountryActivity.class);
        // The chosen country comes back as EXTRA_COUNTRY in the REQUEST_SELECT_COUNTRY branch of
        // onActivityResult.
        startActivityForResult(intent, Constant.REQUEST_SELECT_COUNTRY);
    }

    private void onCountrySelected(Country country) {
        mCountryEditText.setText(country.getName());
        mCountry = country;
    }

    private void signup() {
        
        // verifyData shows a toast for the first failing rule and returns false; in that case
        // nothing is sent and the button stays enabled.
        if (verifyData()) {
            String username = mUsernameEditText.getText().toString();
            String password = mPasswordEditText.getText().toString();
            // An empty password field is sent as null rather than as an empty string.
            if (TextUtils.isEmpty(password)) {
                password = null;
            }
            String im = mImEditText.getText().toString();
            // Earlier checks only make sure the age is not empty, so its text must also parse as
            // an int here.
            int age = Integer.parseInt(mAgeEditText.getText().toString());
            Gender gender = Gender.fromString(mGenderEditText.getText().toString());
            
            UserEntity userData = new UserEntity(-1L, username, im, age, gender, mCountry, null);  
            userData.setPassword(password);
            
            // The button stays disabled and the spinner keeps turning until update() receives
            // REQUEST_ERROR or RECEIVED_USER_DATA, which blocks a second submit.
            mSignupButton.setEnabled(false);
            setSupportProgressBarIndeterminateVisibility(true);
            
            // In edit mode mAvatarImage can still be null, since verifyDataForUpdate does not
            // require a new avatar.
            if (mRequestCode == Constant.REQUEST_EDIT_PROFILE) {
                // Update profile
                mUserController.updateProfile(userData, mAvatarImage);
            } else {
                mUserController.signup(userData, mAvatarImage);
            }
        }
    }

    /**
     * Any other mode is treated as valid, but view mode hides the signup button, so signup() is
     * not reached there.
     */
    private boolean verifyData() {
        boolean valid = false;
        switch (mRequestCode) {
        case Constant.REQUEST_SIGNUP:
            valid = verifyDataForSignUp();
            break;
        case Constant.REQUEST_EDIT_PROFILE:
            valid = verifyDataForUpdate();
            break;
        default:
            valid = true;
            break;
        }

        return valid;
    }

    /**
     * Checks run in order: avatar, username, password, then the rules shared with update. With a
     * non-empty password verifyPassword runs twice, and both calls give the same result.
     */
    private boolean verifyDataForSignUp() {
        if (mAvatarImage == null) {
            return showError(R.string.error_empty_avatar);
        }

        Editable username = mUsernameEditText.getText();
        if (TextUtils.isEmpty(username)) {
            return showError(R.string.error_empty_username);
        }

        if (!verifyPassword()) {
            return false;
        }

        return verifyDataForUpdate();
    }

    /**
     * The password pair is checked unless both fields are blank. Example: "" and "x" are not both
     * empty, so verifyPassword fails on the empty password; "a" and "" fail as a mismatch; "" and
     * "" skip straight to the IM check.
     */
    private boolean verifyDataForUpdate() {
        
        Editable password = mPasswordEditText.getText();
        Editable confirmPw = mConfirmPasswordEditText.getText();
        // Both passwords empty, or password == confirmPassword
        if (!(TextUtils.isEmpty(password) && TextUtils.isEmpty(confirmPw))
                && !verifyPassword()) {
            return false;
        }

        Editable im = mImEditText.getText();
        if (TextUtils.isEmpty(im)) {
            return showError(R.string.error_empty_im);
        }

        Editable age = mAgeEditText.getText();
        if (TextUtils.isEmpty(age)) {
            return showError(R.string.error_empty_age);
        }

        Editable gender = mGenderEditText.getText();
        if (TextUtils.isEmpty(gender)) {
            return showError(R.string.error_empty_gender);
        }

        if (mCountry == null) {
            return showError(R.string.error_empty_country);
        }

        return true;
    }

    /**
     * Rejects an empty password, then any confirmation text that differs from it; an empty
     * confirmation counts as a mismatch.
     */
    private boolean verifyPassword() {
        Editable pw = mPasswordEditText.getText();
        Editable confirmPw = mConfirmPasswordEditText.getText();
        
        if (TextUtils.isEmpty(pw)) {
            return showError(R.string.error_empty_password);
        }

        if (confirmPw != null &&!pw.toString().equals(confirmPw.toString())) {
            return showError(R.string.error_password_not_match);
        }

        return true;
    }
    
    /**
     * Always returns false so that callers can write `return showError(...)` as their failure
     * exit.
     */
    private boolean showError(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
        return false;
    }

    private void openIm() {
        // Uses the profile from the launch intent, which is filled in only in view mode, the one
        // mode where this button is shown.
        mUserController.openIm(getProfileData());
    }

    @Override
    public void update(Observable observable, SotatekEvent event) {
        super.update(observable, event);
        
        // Every other command is ignored here after the base class has handled it.
        switch (event.getCommand()) {
        case REQUEST_ERROR:
            // The UI goes back to idle before the error is shown, so the user can submit again.
            mSignupButton.setEnabled(true);
            setSupportProgressBarIndeterminateVisibility(false);
            
            BaseRequest.RequestError error = (BaseRequest.RequestError) event.getData();
            // If the server rejects the stored credentials, the user is sent to log in instead of
            // seeing the message.
            if (Constant.ERROR_INCORRECT_USERNAME_OR_PASSWORD.equals(error.getErrorCode())) {
                startLoginActivity();
            } else {
                String message = error.getErrorMessage();
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }
            break;
        case RECEIVED_USER_DATA:
            // The typed password is read before finishing; only a non-empty one replaces the saved
            // MD5, so leaving the fields blank during an edit keeps the stored value.
            String password = mPasswordEditText.getText().toString();
            if (!TextUtils.isEmpty(password)) {
                mUserController.saveEncryptedPassword(MD5.getMD5(password));
            }
            setResult(RESULT_OK);
            // Edit mode also resets the button, spinner and pending avatar and shows a
            // confirmation before finishing; signup just finishes.
            if (mRequestCode == Constant.REQUEST_EDIT_PROFILE) {
                mSignupButton.setEnabled(true);
                setSupportProgressBarIndeterminateVisibility(false);
                Toast.makeText(this, R.string.profile_updated, Toast.LENGTH_SHORT).show();
                mAvatarImage = null;
                finish();
            } else {
                finish();
            }
            break;
        default:
            break;
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
        case Constant.REQUEST_LOGIN:
            if (resultCode == RESULT_OK) {
                // A successful login fills the edit form, as initForEditMode does for a user who
                // is already logged in.
                UserEntity userData = mUserController.getUserData();
                mCountry = userData.getCountry();
                fillData(userData);
            } else {
                finish();
            }
            break;
        case Constant.REQUEST_SELECT_COUNTRY:
            if (resultCode == RESULT_OK) {
                // On RESULT_OK the returned intent is expected to carry the country under
                // EXTRA_COUNTRY.
                Country country = (Country) data.getSerializableExtra(Constant.EXTRA_COUNTRY);
                onCountrySelected(country);
            }
            break;
        case Constant.REQUEST_GET_IMAGE_FROM_CAMERA:
            if (resultCode == RESULT_OK) {
                // The camera has already written to mImageCaptureUri, so cropping can start
                // straight away.
                cropImage();
            }
            break;
        case Constant.REQUEST_GET_IMAGE_FROM_GALLERY:
            if (resultCode == RESULT_OK) {
                // The gallery's URI becomes the crop source; cropImage copies it into the crop
                // intent before the field is cleared.
                mImageCaptureUri = data.getData();
                cropImage();
                // The crop has the gallery's picture: it is the user's own, not deleted after the crop.
                mImageCaptureUri = null;
            }
            break;
        case Constant.REQUEST_CROP_IMAGE:
            if (resultCode == RESULT_OK) {
                // Because return-data was requested, the crop app returns the cropped bitmap in
                // the "data" extra.
                Bundle extras = data.getExtras();

                if (extras != null) {
                    Bitmap bitmap = extras.getParcelable("data");
                    mAvatarImageView.setImageBitmap(bitmap);
                    String avatarImageName = Constant.CROPPED_AVATAR_NAME + System.currentTimeMillis() + ".png";
                    // The crop gets a new timestamped cache file, which becomes the avatar sent by
                    // the next submit.
                    mAvatarImage = new File(StorageUtils.getCacheDirectory(this), avatarImageName);
                    saveAvatar(bitmap, mAvatarImage);
                }

                // Only a camera capture leaves mImageCaptureUri set at this point, so only that
                // temporary file is removed.
                if (mImageCaptureUri != null) {
                    File f = new File(mImageCaptureUri.getPath());
                    if (f.exists()) {
                        f.delete();
                    }
                }
            }
        // The crop branch has no break, but falling into default only breaks, so nothing changes.
        default:
            break;
        }

    }

    /**
     * Asks the package manager which activities handle the crop action. With none it shows a toast
     * and stops; with one it launches it directly; with several it lets the user pick one. Each
     * request asks for a square, 1:1 image of AVATAR_SIZE on each side, returned as data.
     */
    private void cropImage() {
        final ArrayList<CropOption> cropOptions = new ArrayList<CropOption>();

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setType("image/*");
        final List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0);

        int size = list.size();

        if (size == 0) {
            Toast.makeText(SignupActivity.this,
                    "Can not find image crop app", Toast.LENGTH_SHORT).show();
            return;
        } else {
            intent.setData(mImageCaptureUri);
            intent.putExtra("outputX", Constant.AVATAR_SIZE);
            intent.putExtra("outputY", Constant.AVATAR_SIZE);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", true);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());

            if (size == 1) {
                // A copy is made so that pinning the component leaves the base intent unchanged.
                Intent cropIntent = new Intent(intent);
                ResolveInfo res = list.get(0);

                cropIntent.setComponent(new ComponentName(
                        res.activityInfo.packageName, res.activityInfo.name));

                startActivityForResult(cropIntent, Constant.REQUEST_CROP_IMAGE);
            } else {
                // Each option gets its own copy of the base intent, pinned to that app's crop
                // activity, with its label and icon shown in the list.
                for (ResolveInfo res : list) {
                    CropOption co = new CropOption();

                    co.title = getPackageManager().getApplicationLabel(res.activityInfo.applicationInfo);
                    co.icon = getPackageManager().getApplicationIcon(res.activityInfo.applicationInfo);
                    co.appIntent = new Intent(intent);

                    co.appIntent.setComponent(new ComponentName(
                            res.activityInfo.packageName, res.activityInfo.name));

                    cropOptions.add(co);
                }

                CropOptionAdapter adapter = new CropOptionAdapter(getApplicationContext(),
                        cropOptions);

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.select_crop_app);
                builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        startActivityForResult(cropOptions.get(item).appIntent, Constant.REQUEST_CROP_IMAGE);
                    }
                });

                // Cancelling the picker clears the pending source, so a later crop result finds no
                // file to delete.
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (mImageCaptureUri != null) {
                            mImageCaptureUri = null;
                        }
                    }
                });

                AlertDialog alert = builder.create();

                alert.show();
            }
        }
    }

    /**
     * Writes the bitmap as a PNG (the lossless format ignores the quality of 90). If writing
     * fails, mAvatarImage is reset to null, so signup will ask for an avatar again. If opening the
     * stream failed, close() is called on null, and that error is swallowed by the Throwable
     * catch.
     */
    private void saveAvatar(Bitmap bitmap, File file) {
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, stream);
        } catch (Exception e) {
            Log.e("", e);
            mAvatarImage = null;
        } finally {
            try {
                stream.close();
            } catch (Throwable t) {
            }
        }
    }
}
