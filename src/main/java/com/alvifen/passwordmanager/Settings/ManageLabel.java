/*
 * Lets the user pick a color for each of four label rows (business, private, other, web account)
 * and saves the choice in AppPreferences. A row click records its category in selectedCategory and
 * opens a palette dialog. The circle the user taps comes back to onClick, which tints that row's
 * icon and saves the color string. onCreate restores saved colors on the icons. onStop starts an
 * idle countdown that raises lockExpired. onStart then decides whether returning to the screen
 * needs the master password.
 */
package com.alvifen.passwordmanager.Settings;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alvifen.passwordmanager.AppPreferences;
import com.alvifen.passwordmanager.MasterPasswordActivity;
import com.alvifen.passwordmanager.R;
import com.mikepenz.iconics.IconicsDrawable;

import de.hdodenhof.circleimageview.CircleImageView;

public class ManageLabel extends AppCompatActivity implements View.OnClickListener {

    private String logTag = "BackupRestoreActivity";

    private AppPreferences prefs;

    private LinearLayout layoutPrimary;
    private LinearLayout layoutSecondary;
    private LinearLayout layoutTertiary;
    private LinearLayout layoutQuaternary;

    private ImageView primaryIcon;
    private ImageView secondaryIcon;
    private ImageView tertiaryIcon;
    private ImageView quaternaryIcon;

    private Dialog colorDialog;
    /**
     * Color resource IDs shown in the dialog. A circle's position in this array is also its view
     * ID, which onClick uses to look the color up again.
     */
    private int[] colorPalette;
    /**
     * Which row opened the dialog: 0 business, 1 private, 2 other, 3 web account, as mapped in
     * onClick. The row listeners set it just before calling showColorDialog.
     */
    private int selectedCategory;

    //Timer
    private CountDownTimer idleTimer;
    /**
     * Lock state shared by onStart, onStop and the idle timer. firstStart skips the lock check on
     * the first onStart, lockExpired is raised by the timer's onFinish, and wasPaused gates both
     * the check and the timer start.
     */
    private boolean wasPaused;
    private boolean firstStart;
    private boolean lockExpired;

    public ManageLabel() {
        this.colorPalette = new int[]{
                R.color.towerYellow,
                R.color.sheetPistach,
                R.color.sheetLightGreen,
                R.color.sheetLightGreen1,
                R.color.sheetGreen,
                R.color.sheetLightTurquiose,
                R.color.sheetTurquoise,
                R.color.sheetBlue,
                R.color.sheetLightBlue,
                R.color.sheetPink,
                R.color.sheetRed,
                R.color.sheetLightRed,
                R.color.sheetOrange,
                R.color.sheetLightYellow,
                R.color.sheetDarkPink
        };

        this.selectedCategory = 0;

        this.wasPaused = false;
        this.firstStart = true;
        this.lockExpired = false;
    }

    /**
     * Applies an SRC_ATOP color filter to each drawable resource. Theme 0 uses colorPrimaryLight
     * and any other value uses colorPrimaryDark. onCreate passes only the greenstar drawable.
     */
    private void tintDrawables(int[] drawableIds) {

        if( prefs.getTheme() == 0) {
            int color = getResources().getColor(R.color.colorPrimaryLight);
            PorterDuff.Mode mode = PorterDuff.Mode.SRC_ATOP;
            for( int drawableId: drawableIds) {
                Drawable drawable =getResources().getDrawable(drawableId);
                drawable.setColorFilter(color, mode);
            }

        } else {

            int color = getResources().getColor(R.color.colorPrimaryDark);
            PorterDuff.Mode mode = PorterDuff.Mode.SRC_ATOP;
            for( int drawableId: drawableIds) {
                Drawable drawable =getResources().getDrawable(drawableId);
                drawable.setColorFilter(color, mode);
            }
        }
    }

    /**
     * Builds a new dialog on every call and lays the palette out as rows of tappable circles sized
     * to the screen. The activity is the click listener, so the choice lands in onClick.
     */
    private void showColorDialog() {

        colorDialog = new Dialog(this);
        colorDialog.setContentView(R.layout.dialog_color_palette);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        LinearLayout mainLayout = colorDialog.findViewById(R.id.containerLayout);

        //Compute the number of circles in the line.
        int hiddenOffset  = 100/metrics.densityDpi;
        // Allows about one circle per 84 dots of xdpi: xdpi 420 gives 5.0 circles per row, and
        // xdpi 350 gives about 4.17.
        double widthCtrl = (metrics.xdpi-hiddenOffset) / 84.0f;

        //Compute the optimal numbers of row for the current screen.
        int numberRow = (int) Math.ceil( (double) colorPalette.length / (int) widthCtrl);

        //Compute optimal heights
        float spacing = metrics.density * 40.0f;
        // Example with density 2.625: spacing is 105 px and cellHeight is 189 px. 15 colors at 5
        // per row give 3 rows and a height of 105 + 3*189 = 672 px.
        float cellHeight = metrics.density * 72.0f;
        int height = (int) (spacing + numberRow*cellHeight);

        //Set height and width
        if(height < metrics.heightPixels) {
            // When the content is shorter than the screen the dialog fits it; otherwise the height
            // is capped at the screen height less 100 px. The width is always the screen width
            // less 100 px.
            colorDialog.getWindow().setLayout(metrics.widthPixels -100, height);
        } else {
            colorDialog.getWindow().setLayout(metrics.widthPixels -100, metrics.heightPixels -100);
        }

        //Initialize all rows and columns of the table
        int idx = 0;
        // idx runs across all rows, so each palette entry is placed exactly once. With widthCtrl
        // 4.17 there are ceil(15/4)=4 rows of (int)4.17=4 slots, filled 4, 4, 4, 3, because the
        // inner loop also stops when idx reaches the palette length.
        for(int i=0; i<numberRow; i++ ) {

            LinearLayout rowLayout = new LinearLayout(this);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            rowLayout.setGravity(Gravity.CENTER_HORIZONTAL);

            for(int j = 0; j< (int) widthCtrl && colorPalette.length!=idx; j++){

                CircleImageView cellImage = new CircleImageView(this);

                Drawable drawable = new IconicsDrawable(this)
                        .paddingDp(5)
                        .backgroundColor(getResources().getColor(colorPalette[idx]))
                        .sizeDp(48);

                cellImage.setImageDrawable(drawable);
                // The view ID equals the palette index, which onClick reads back through getId.
                cellImage.setId(idx);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(18,12,18,12);
                cellImage.setLayoutParams(layoutParams);
                // Clicks go to the activity's own onClick, which uses selectedCategory to decide
                // where the color goes.
                cellImage.setOnClickListener(this);

                rowLayout.addView(cellImage);
                idx++;
            }
            mainLayout.addView(rowLayout);
        }
        colorDialog.show();
    }

    private void startIdleTimer() {
        // Cancels any running countdown so that only one timer can set lockExpired.
        if (this.idleTimer != null) {
            this.idleTimer.cancel();
        }

        // The duration is the auto-lock setting in minutes converted to milliseconds, so 5 gives
        // 300000. Ticks come each second and only log.
        this.idleTimer = new CountDownTimer(prefs.getAutoLockMin()*60*1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

                Log.i(logTag, "onTick: " + String.valueOf(millisUntilFinished));
            }

            @Override
            public void onFinish() {

                Log.i(logTag, "onFinish: ");
                // Only marks the lock as due; the redirect to the password screen happens in the
                // next onStart.
                lockExpired = true;
            }
        }.start();
    }

    @Override
    public void onClick(View v) {

        // The id is the palette index set in showColorDialog. The color resource is read as a
        // string so the same value can be parsed for the icon tint and also stored; onCreate
        // parses the stored string again.
        int idx = v.getId();

        // selectedCategory picks which icon is tinted and which preference setter gets the color.
        // A value outside 0 to 3 changes nothing, but the dialog still closes.
        if(selectedCategory == 0) {

            primaryIcon.setColorFilter(Color.parseColor(getResources().getString(colorPalette[idx])), PorterDuff.Mode.SRC_ATOP);
            prefs.setBusinessColor(getResources().getString(colorPalette[idx]));

        } else if (selectedCategory == 1) {

            secondaryIcon.setColorFilter(Color.parseColor(getResources().getString(colorPalette[idx])), PorterDuff.Mode.SRC_ATOP);
            prefs.setPrivateColor(getResources().getString(colorPalette[idx]));

        } else if (selectedCategory == 2) {

            tertiaryIcon.setColorFilter(Color.parseColor(getResources().getString(colorPalette[idx])), PorterDuff.Mode.SRC_ATOP);
            prefs.setOtherColor(getResources().getString(colorPalette[idx]));

        } else if (selectedCategory == 3) {

            quaternaryIcon.setColorFilter(Color.parseColor(getResources().getString(colorPalette[idx])), PorterDuff.Mode.SRC_ATOP);
            prefs.setWebAccountColor(getResources().getString(colorPalette[idx]));

        }

        // colorDialog is the instance from the latest showColorDialog call, which is the dialog
        // this click came from.
        colorDialog.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored after the system destroyed it in the background: locks as after a timeout,
        // unless it was saved for a rotation or a deliberate trip.
        firstStart = savedInstanceState == null || savedInstanceState.getBoolean("firstStart");
        lockExpired = !firstStart;

        //Set screen shot to secure
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        prefs = new AppPreferences(ManageLabel.this);
        // The theme is set before setContentView so the layout inflates with it.
        setTheme( prefs.getTheme() == 0 ? R.style.AppThemeLight : R.style.AppThemeDark);
        setContentView(R.layout.activity_manage_label);

        layoutPrimary = findViewById(R.id.layoutPrimary);
        layoutSecondary = findViewById(R.id.layoutSecondary);
        layoutTertiary = findViewById(R.id.layoutTertiary);
        layoutQuaternary = findViewById(R.id.layoutQuaternary);

        primaryIcon = findViewById(R.id.primaryIcon);
        secondaryIcon = findViewById(R.id.secondaryIcon);
        tertiaryIcon = findViewById(R.id.tertiaryIcon);
        quaternaryIcon = findViewById(R.id.quaternaryIcon);

        int[] drawables = {R.drawable.greenstar};
        tintDrawables(drawables);

        // Only colors already saved are applied; where the getter returns null, the icon keeps its
        // layout tint. The strings were stored by onClick from color resources.
        if( prefs.getBusinessColor() != null) primaryIcon.setColorFilter(Color.parseColor(prefs.getBusinessColor()), PorterDuff.Mode.SRC_ATOP);
        if( prefs.getPrivateColor() != null) secondaryIcon.setColorFilter(Color.parseColor(prefs.getPrivateColor()), PorterDuff.Mode.SRC_ATOP);
        if( prefs.getOtherColor() != null) tertiaryIcon.setColorFilter(Color.parseColor(prefs.getOtherColor()), PorterDuff.Mode.SRC_ATOP);
        if( prefs.getWebAccountColor() != null) quaternaryIcon.setColorFilter(Color.parseColor(prefs.getWebAccountColor()), PorterDuff.Mode.SRC_ATOP);

        // Each row records its category before opening the dialog, so onClick knows which icon and
        // preference to update.
        layoutPrimary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectedCategory = 0;
                showColorDialog();
            }
        });

        layoutSecondary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectedCategory = 1;
                showColorDialog();
            }
        });

        layoutTertiary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectedCategory = 2;
                showColorDialog();
            }
        });

        layoutQuaternary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectedCategory = 3;
                showColorDialog();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("firstStart", wasPaused || isChangingConfigurations());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Log.i(logTag, "onDestroy: ");

        // Stops a countdown that may still be running, so onFinish cannot fire after the activity
        // is gone.
        if (this.idleTimer != null){
            idleTimer.cancel();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Skipped on the first start. After that, a return to the screen either sends the user to
        // MasterPasswordActivity or cancels the pending timer.
        if(firstStart == false){

            if (wasPaused == false) {

                // With lock-at-exit on, every return after a stop asks for the master password.
                // CLEAR_TASK with NEW_TASK removes this screen and the rest of its task.
                if(prefs.getLockAtExit()) {
                    this.wasPaused = false;
                    Intent intent = new Intent(this, MasterPasswordActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {

                    // Otherwise the password is asked for only when the idle timer finished while
                    // the activity was stopped. lockExpired is reset first so the next start does
                    // not lock again.
                    if (lockExpired == true) {

                        this.wasPaused = false;
                        this.lockExpired = false;
                        Intent intent = new Intent(this, MasterPasswordActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);

                    } else if (this.idleTimer != null){
                        idleTimer.cancel();
                    }
                }
            }
        }

        // On every path the countdown stops once the screen is visible again, and the flags are
        // reset for the next stop/start cycle.
        if (this.idleTimer != null){
            idleTimer.cancel();
        }

        this.wasPaused = false;
        this.firstStart =false;
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The idle timer runs only when lock-at-exit is off, since that mode locks on every return
        // without waiting.
        if (wasPaused == false && prefs.getLockAtExit() == false) {
            startIdleTimer();
        }
    }
}
