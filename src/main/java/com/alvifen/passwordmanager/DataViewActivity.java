/*
 * Shows one entry from the bundle passed under BUNDLE_DATA_VIEW_EXTRAS. onCreate fills the header
 * views, then takes the FIELDS row matching EXTRA_DATA_VIEW_TYPE and calls addField for each key
 * in it. Any key listed in SECRET_KEYS is masked behind a show toggle. While walking the fields it
 * records a main value, falling back to the type's first field. When the copy-action setting is
 * on, it posts a notification whose action broadcasts that value to clipboardReceiver. The copy
 * buttons use copy(), which also starts the clearing service when a clearing time is set.
 */
package com.alvifen.passwordmanager;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.mikepenz.iconics.IconicsDrawable;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Date;

/*
Shows one entry from the bundle that MainListFragment builds: its title, icon, label, date and
favourite, and each of its type's fields. Secret fields are hidden until shown, and every field can
be copied to the clipboard.
 */
public class DataViewActivity extends AutoLockActivity {
    /** Each type's bundle keys, with the name of the field; the first secret is the main one. */
    private static final Object[][] FIELDS = {
            {1, "EXTRA_LOGIN", R.string.field_login, "EXTRA_PASSWORD", R.string.field_password,
                    "EXTRA_WEBSITE", R.string.field_website, "EXTRA_NOTE", R.string.field_note},
            {4, "EXTRA_NOTE", R.string.field_note},
            {6, "EXTRA_BANK_NAME", R.string.field_bank_name, "EXTRA_BANK_ACCOUNT_NAME", R.string.field_account_name,
                    "EXTRA_BANK_ACCOUNT_TYPE", R.string.field_account_type, "EXTRA_BANK_ACCOUNT_NUMBER", R.string.field_account_number,
                    "EXTRA_BANK_ROUTING_NUMBER", R.string.field_routing_number, "EXTRA_BANK_SWIFT_NUMBER", R.string.field_swift,
                    "EXTRA_BANK_IBAN_NUMBER", R.string.field_iban, "EXTRA_BANK_PIN_NUMBER", R.string.field_pin,
                    "EXTRA_PHONE_NUMBER", R.string.field_phone, "EXTRA_NOTE", R.string.field_note},
            {8, "EXTRA_CARD_OWNER", R.string.field_card_owner, "EXTRA_CARD_NUMBER", R.string.field_card_number,
                    "EXTRA_EXPIRY_DATE", R.string.field_expiry_date, "EXTRA_CARD_CVV", R.string.field_cvv,
                    "EXTRA_PIN", R.string.field_pin, "EXTRA_BLOCKING_NUMBER", R.string.field_blocking_number,
                    "EXTRA_NOTE", R.string.field_note},
            {10, "EXTRA_EMAIL", R.string.field_email, "EXTRA_PASSWORD", R.string.field_password,
                    "EXTRA_WEBSITE", R.string.field_website, "EXTRA_NOTE", R.string.field_note},
            {12, "EXTRA_MEMBERSHIP_NUMBER", R.string.field_member_number, "EXTRA_PASSWORD", R.string.field_password,
                    "EXTRA_PHONE_NUMBER", R.string.field_phone, "EXTRA_WEBSITE", R.string.field_website,
                    "EXTRA_MEMBERSHIP_SINCE", R.string.field_member_since, "EXTRA_EXPIRY_DATE", R.string.field_expiry_date,
                    "EXTRA_NOTE", R.string.field_note},
            {14, "EXTRA_PASSWORD", R.string.field_password, "EXTRA_WEBSITE", R.string.field_website,
                    "EXTRA_NOTE", R.string.field_note},
            {16, "EXTRA_PRODUCT_VERSION", R.string.field_product_version, "EXTRA_LICENSE_KEY", R.string.field_license_key,
                    "EXTRA_EMAIL", R.string.field_email, "EXTRA_WEBSITE", R.string.field_website,
                    "EXTRA_SUPPORT_EMAIL", R.string.field_support_email, "EXTRA_PURCHASE_DATE", R.string.field_purchase_date,
                    "EXTRA_EXPIRY_DATE", R.string.field_expiry_date, "EXTRA_NOTE", R.string.field_note},
            {18, "EXTRA_NETWORK_NAME", R.string.field_network_name, "EXTRA_IP_ADDRESS", R.string.field_ip_address,
                    "EXTRA_ADMIN_PASSWORD", R.string.field_admin_password, "EXTRA_WIFI_PASSWORD", R.string.field_wifi_password,
                    "EXTRA_NOTE", R.string.field_note},
    };
    /**
     * Keys whose values start masked. Membership is checked per key, so a key shared by several
     * types, such as EXTRA_PASSWORD, is masked in all of them.
     */
    private static final String[] SECRET_KEYS = {"EXTRA_PASSWORD", "EXTRA_BANK_PIN_NUMBER", "EXTRA_CARD_CVV",
            "EXTRA_PIN", "EXTRA_LICENSE_KEY", "EXTRA_ADMIN_PASSWORD", "EXTRA_WIFI_PASSWORD"};

    /**
     * Supplies the theme, the copy-notification switch and the clipboard clearing time.
     */
    private AppPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps this window out of screenshots and the recent-apps preview while
        // secrets are shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        preferences = new AppPreferences(this);
        setTheme(preferences.getTheme() == 0 ? R.style.AppThemeLight : R.style.AppThemeDark);
        setContentView(R.layout.activity_data_view);

        // Every value shown comes from this one bundle. A key absent from it returns null, which a
        // TextView shows as empty text.
        Bundle extras = getIntent().getBundleExtra("BUNDLE_DATA_VIEW_EXTRAS");
        String title = extras.getString("EXTRA_TITLE");
        ((TextView) findViewById(R.id.dataViewTitle)).setText(title);
        ((TextView) findViewById(R.id.dataViewLabel)).setText(extras.getString("EXTRA_LABEL"));
        ((TextView) findViewById(R.id.dataViewDate)).setText(DateFormat.getDateFormat(this).format(new Date(extras.getLong("EXTRA_DATE"))));
        // The favourite marker takes no space at all when the entry is not a favourite.
        findViewById(R.id.dataViewFavorite).setVisibility(extras.getBoolean("EXTRA_FAVORITE") ? View.VISIBLE : View.GONE);
        String icon = extras.getString("EXTRA_ICON");
        if (!TextUtils.isEmpty(icon)) {
            // The icon text is a name, optionally followed by "-" and a colour. "faw_globe" splits
            // into one part, so the iconBackground colour is used.
            String[] iconParts = icon.split("-");
            ((CircleImageView) findViewById(R.id.dataViewIcon)).setImageDrawable(new IconicsDrawable(this)
                    .icon(iconParts[0])
                    .color(Color.WHITE)
                    .paddingDp(5)
                    .backgroundColor(iconParts.length > 1 ? Color.parseColor(iconParts[1]) : getResources().getColor(R.color.iconBackground))
                    .sizeDp(48));
        }

        // Stays null until a secret field is found. For a type code missing from FIELDS it stays
        // null.
        String mainSecret = null;
        ViewGroup fieldList = findViewById(R.id.dataViewFields);
        for (Object[] type : FIELDS) {
            // Rows for other types are skipped. The loop does not stop at a match, but each code
            // appears only once, so a single row is rendered.
            if ((Integer) type[0] != extras.getInt("EXTRA_DATA_VIEW_TYPE")) {
                continue;
            }
            // Pairs run to the end of the row, because these rows have no trailing icon element.
            // For type 14, i takes 1, 3 and 5, giving password, website and note.
            for (int i = 1; i < type.length; i += 2) {
                String key = (String) type[i];
                boolean secret = java.util.Arrays.asList(SECRET_KEYS).contains(key);
                addField(fieldList, (Integer) type[i + 1], extras.getString(key), secret);
                // Only the first secret in row order is kept. For type 18 that is
                // EXTRA_ADMIN_PASSWORD, not EXTRA_WIFI_PASSWORD.
                if (mainSecret == null && secret) {
                    mainSecret = extras.getString(key);
                }
            }
            // Type 4 has no secret key, so its note becomes the main value.
            if (mainSecret == null) {
                mainSecret = extras.getString((String) type[1]);
            }
        }
        // When enabled, the notification is posted every time an entry is opened.
        if (preferences.getNotificationCopyAction()) {
            postCopyNotification(title, mainSecret);
        }
    }

    /**
     * Builds one row with its name, value, optional show toggle and copy button. value is final so
     * the copy listener can capture it.
     */
    private void addField(ViewGroup fieldList, int name, final String value, boolean secret) {
        View row = LayoutInflater.from(this).inflate(R.layout.data_view_field, fieldList, false);
        ((TextView) row.findViewById(R.id.fieldName)).setText(name);
        final TextView valueView = row.findViewById(R.id.fieldValue);
        valueView.setText(value);
        View showButton = row.findViewById(R.id.fieldShow);
        if (secret) {
            // Secret values start masked, and their show button is made visible only here.
            valueView.setTransformationMethod(PasswordTransformationMethod.getInstance());
            showButton.setVisibility(View.VISIBLE);
            showButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle reads the current transformation. Masked text switches to
                    // HideReturnsTransformationMethod, which shows the plain text; anything else
                    // goes back to masked.
                    boolean hidden = valueView.getTransformationMethod() instanceof PasswordTransformationMethod;
                    valueView.setTransformationMethod(hidden ? HideReturnsTransformationMethod.getInstance()
                            : PasswordTransformationMethod.getInstance());
                }
            });
        }
        row.findViewById(R.id.fieldCopy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the value passed in, never the masked text on screen.
                copy(value);
            }
        });
        fieldList.addView(row);
    }

    /*
    Puts the text on the clipboard; with a clearing time set, ClipboardClearService empties it after
    that many minutes.
     */
    private void copy(String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is labelled with the app's name.
        clipboard.setPrimaryClip(ClipData.newPlainText(getString(R.string.program_name), text));
        if (preferences.getClearClipboard() != 0) {
            startService(new Intent(this, ClipboardClearService.class));
        }
    }

    /** A notification whose action copies the entry's main secret through clipboardReceiver. */
    private void postCopyNotification(String title, String secret) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O onward. Creating a channel that already
        // exists again changes nothing, so repeating it on every open is fine.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("copy", getString(R.string.copy), NotificationManager.IMPORTANCE_LOW));
        }
        Intent copyIntent = new Intent(this, clipboardReceiver.class).putExtra("data", secret);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its "data"
        // extra, so the action copies the secret of the most recently opened entry. FLAG_IMMUTABLE
        // prevents the intent from being filled in when it is sent.
        PendingIntent copyAction = PendingIntent.getBroadcast(this, 0, copyIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Notification id 1 is reused, so opening another entry replaces the previous entry's
        // notification.
        manager.notify(1, new NotificationCompat.Builder(this, "copy")
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .addAction(0, getString(R.string.copy), copyAction)
                .build());
    }
}
