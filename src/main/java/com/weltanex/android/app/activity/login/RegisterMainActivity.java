/*
 * Entry screen for registration, where two round avatar images choose between a common user and a
 * medical role. Tapping the common user opens RegisterCommonUserActivity. Tapping the doctor image
 * opens a dialog of five role rows, and each row opens RegisterDoctorUserActivity with a role code
 * in the register_role extra. One onClick handles both the avatars and the dialog rows by matching
 * view ids. The dialog is built once and kept until onDestroy dismisses it.
 */
package com.weltanex.android.app.activity.login;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.util.BitmapUtil;

public class RegisterMainActivity extends CommonTitleActivity {

    private ImageView mCommonUser;
    private ImageView mDoctorUser;
    /**
     * Created on first use and reused for every later show.
     */
    private Dialog myDialog;

    /**
     * Rows of the role dialog, looked up again in the freshly inflated layout each time the dialog
     * is shown.
     */
    private RelativeLayout mRegisterDoctor;
    private RelativeLayout mRegisterNurse;
    private RelativeLayout mRegisterPharmaceutist;
    private RelativeLayout mRegisterImagedivision;
    private RelativeLayout mRegisterDocimaster;

    /**
     * Role codes sent as the register_role string extra; each dialog row sends exactly one of
     * them.
     */
    private static final String ROLE_DOCTOR = "1";
    private static final String ROLE_IAMGEDIVISION = "2";
    private static final String ROLE_PHARMACEUTIST = "3";
    private static final String ROLE_DOCIMASTER = "4";
    private static final String ROLE_NURSE = "5";

    @Override
    public void onClick(View v) {
        // CommonTitleActivity handles its own views first, before the ids below are matched.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.common_user:
                Intent intent = new Intent();
                intent.setClass(this, RegisterCommonUserActivity.class);
                startActivity(intent);
                break;
            case R.id.doctor_user:
                selectRoleDialog();
                break;
            case R.id.register_doctor:
                Intent intent2 = new Intent();
                intent2.setClass(this, RegisterDoctorUserActivity.class);
                // The five role cases differ only in the code they send; for example, the nurse
                // row sends "5".
                intent2.putExtra("register_role", ROLE_DOCTOR);
                startActivity(intent2);
                break;
            case R.id.register_nurse:
                Intent intent3 = new Intent();
                intent3.setClass(this, RegisterDoctorUserActivity.class);
                intent3.putExtra("register_role", ROLE_NURSE);
                startActivity(intent3);
                break;
            case R.id.register_pharmaceutist:
                Intent intent4 = new Intent();
                intent4.setClass(this, RegisterDoctorUserActivity.class);
                intent4.putExtra("register_role", ROLE_PHARMACEUTIST);
                startActivity(intent4);
                break;
            case R.id.register_imagedivision:
                Intent intent5 = new Intent();
                intent5.setClass(this, RegisterDoctorUserActivity.class);
                intent5.putExtra("register_role", ROLE_IAMGEDIVISION);
                startActivity(intent5);
                break;
            case R.id.register_docimaster:
                Intent intent6 = new Intent();
                intent6.setClass(this, RegisterDoctorUserActivity.class);
                intent6.putExtra("register_role", ROLE_DOCIMASTER);
                startActivity(intent6);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_main);

        mCommonUser = (ImageView) findViewById(R.id.common_user);
        mDoctorUser = (ImageView) findViewById(R.id.doctor_user);

        // Both drawables are decoded and cropped round by BitmapUtil.toRoundBitmap before display.
        Bitmap bmUser = BitmapFactory.decodeResource(getResources(),
                R.drawable.common_user);
        Bitmap bmDoctor = BitmapFactory.decodeResource(getResources(),
                R.drawable.doctor);
        mCommonUser.setImageBitmap(BitmapUtil.toRoundBitmap(bmUser));
        mDoctorUser.setImageBitmap(BitmapUtil.toRoundBitmap(bmDoctor));

        loadTitileView();
        setHeaderTitle(R.string.register_main);

        mCommonUser.setOnClickListener(this);
        mDoctorUser.setOnClickListener(this);

    }

    /**
     * Dismissing here keeps the dialog window from outliving the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myDialog != null) {
            myDialog.dismiss();
        }
    }

    /**
     * Can run many times; each call reuses the same Dialog but inflates a new role layout.
     */
    public void selectRoleDialog() {
        if (myDialog == null) {
            myDialog = new Dialog(this, R.style.weltanexCommonDialog);
        }

        // The new layout replaces the dialog's content, so the five role fields always point at
        // the views now on screen.
        View view = getLayoutInflater().inflate(R.layout.doctor_role_select, null);
        // The role layout fills the dialog window.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mRegisterDoctor = (RelativeLayout) view.findViewById(R.id.register_doctor);
        mRegisterNurse = (RelativeLayout) view.findViewById(R.id.register_nurse);
        mRegisterPharmaceutist = (RelativeLayout) view.findViewById(R.id.register_pharmaceutist);
        mRegisterImagedivision = (RelativeLayout) view.findViewById(R.id.register_imagedivision);
        mRegisterDocimaster = (RelativeLayout) view.findViewById(R.id.register_docimaster);
        mRegisterDoctor.setOnClickListener(this);
        mRegisterNurse.setOnClickListener(this);
        mRegisterPharmaceutist.setOnClickListener(this);
        mRegisterImagedivision.setOnClickListener(this);
        mRegisterDocimaster.setOnClickListener(this);
        myDialog.setContentView(view, layoutParams);
        // Touching outside closes the dialog with no role chosen.
        myDialog.setCanceledOnTouchOutside(true);
        myDialog.show();
    }

}
