/*
 * Builds a form for creating an entry of the type code passed in EXTRA_TYPE, then writes the
 * result to the database. onCreate finds the matching FIELDS row and inflates one input per field,
 * in row order. It keeps those inputs in fieldInputs so that save() can pair input i with the key
 * at typeFields[1 + 2*i]. save() encrypts the title and each field except URL with
 * MainActivity.userPassword, then adds icon, labels, type, time and favorite. It pushes the map
 * under the signed-in user's data node and closes the screen.
 */
package com.alvifen.passwordmanager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
Adds an entry of the type in EXTRA_TYPE. Its fields are the ones a backup restore brings back for
that type; they are encrypted with the user password (an account's URL is kept as typed, as the
Account model says) and pushed under Users/<uid>/data as the restore pushes its entries.
The icon is chosen in IconPickerFragment.
 */
public class AddEntryActivity extends AutoLockActivity {
    /** Each type's fields, as the models name them, with the name shown, then its default icon. */
    private static final Object[][] FIELDS = {
            {1, "login", R.string.field_login, "password", R.string.field_password, "URL", R.string.field_website,
                    "note", R.string.field_note, "faw_globe"},
            {4, "note", R.string.field_note, "faw_book"},
            {6, "bankName", R.string.field_bank_name, "accountName", R.string.field_account_name,
                    "accountType", R.string.field_account_type, "accountNumber", R.string.field_account_number,
                    "routingNumber", R.string.field_routing_number, "bankSwift", R.string.field_swift,
                    "iban", R.string.field_iban, "pin", R.string.field_pin, "phone", R.string.field_phone,
                    "notes", R.string.field_note, "faw_university"},
            {8, "cardOwner", R.string.field_card_owner, "cardNumber", R.string.field_card_number,
                    "expiresDate", R.string.field_expiry_date, "CVV", R.string.field_cvv, "cardPin", R.string.field_pin,
                    "blockingNumber", R.string.field_blocking_number, "notes", R.string.field_note, "faw_credit_card"},
            {10, "emailAddress", R.string.field_email, "password", R.string.field_password,
                    "webSite", R.string.field_website, "notes", R.string.field_note, "faw_envelope"},
            {12, "memberNumber", R.string.field_member_number, "password", R.string.field_password,
                    "phone", R.string.field_phone, "webSite", R.string.field_website,
                    "memberSince", R.string.field_member_since, "expiryDate", R.string.field_expiry_date,
                    "notes", R.string.field_note, "faw_id_card"},
            {14, "password", R.string.field_password, "webSite", R.string.field_website, "notes", R.string.field_note, "faw_eye"},
            {16, "productVersion", R.string.field_product_version, "licenseKey", R.string.field_license_key,
                    "email", R.string.field_email, "webSite", R.string.field_website,
                    "purchaseDate", R.string.field_purchase_date, "expiryDate", R.string.field_expiry_date,
                    "supportEmail", R.string.field_support_email, "notes", R.string.field_note, "faw_code"},
            {18, "networkName", R.string.field_network_name, "ipAddress", R.string.field_ip_address,
                    "adminPassword", R.string.field_admin_password, "wifiPassword", R.string.field_wifi_password,
                    "notes", R.string.field_note, "faw_wifi"},
    };

    /**
     * The FIELDS row whose first element equals the requested type. onCreate sets it and save()
     * reads it, so both walk the same key order.
     */
    private Object[] typeFields;
    /**
     * One input per field, in row order. Index i holds the value for the key at typeFields[1 +
     * 2*i].
     */
    private final List<EditText> fieldInputs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps this window out of screenshots and the recent-apps preview while
        // secrets are typed.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // The theme is applied before setContentView so the inflated layout takes its colours.
        setTheme(new AppPreferences(this).getTheme() == 0 ? R.style.AppThemeLight : R.style.AppThemeDark);
        setContentView(R.layout.activity_add_entry);

        // A missing extra falls back to type 1. Each code in FIELDS is distinct, so at most one
        // row matches.
        int type = getIntent().getIntExtra("EXTRA_TYPE", 1);
        for (Object[] fields : FIELDS) {
            if ((Integer) fields[0] == type) {
                typeFields = fields;
            }
        }
        ViewGroup fieldList = findViewById(R.id.addEntryFields);
        // Steps over key/name pairs. i starts at 1, just past the type code, and stops before the
        // last element, the default icon. For type 4 the row length is 4, so only i = 1 runs and a
        // single note field is made.
        for (int i = 1; i < typeFields.length - 1; i += 2) {
            // Passing the parent with attachToRoot false gives the inflated view the parent's
            // layout params. The view itself is added explicitly below.
            EditText input = (EditText) LayoutInflater.from(this).inflate(R.layout.add_entry_field, fieldList, false);
            // The hint carries the field's display name, the element after its key.
            input.setHint((Integer) typeFields[i + 1]);
            fieldList.addView(input);
            fieldInputs.add(input);
        }

        findViewById(R.id.selectedImgCircularAddRecord).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // save() later reads whatever tag the icon view carries at that time.
                new IconPickerFragment().show(getSupportFragmentManager(), "iconPicker");
            }
        });
        findViewById(R.id.addEntrySave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        // The title is the only required value. An empty or whitespace-only title stops the save
        // with a toast, and nothing is written.
        String title = ((EditText) findViewById(R.id.addEntryTitle)).getText().toString().trim();
        if (title.isEmpty()) {
            Toast.makeText(this, getString(R.string.add_entry_title_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, Object> entry = new HashMap<>();
        // Every field is encrypted before anything is pushed. A failure on any one field drops the
        // whole entry and leaves the screen open.
        try {
            entry.put("title", CryptoUtils.encrypt(title, MainActivity.userPassword));
            for (int i = 0; i < fieldInputs.size(); i++) {
                // Maps input i back to its key. For type 1, i = 2 gives typeFields[5], which is
                // "URL".
                String key = (String) typeFields[1 + 2 * i];
                String value = fieldInputs.get(i).getText().toString();
                // Unlike the title, field values are not trimmed. An empty input is still
                // encrypted and stored under its key.
                entry.put(key, key.equals("URL") ? value : CryptoUtils.encrypt(value, MainActivity.userPassword));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        Object pickedIcon = findViewById(R.id.selectedImgCircularAddRecord).getTag();
        // An icon picked in the dialog is stored by its FontAwesome name. Without one, the row's
        // last element is used, such as faw_globe for type 1.
        entry.put("icon", pickedIcon instanceof FontAwesome.Icon ? ((FontAwesome.Icon) pickedIcon).getName() : typeFields[typeFields.length - 1]);
        // The label keys in the order DatabaseExporter.encodeLabels writes them.
        List<String> labels = new ArrayList<>();
        // labelBoxes and labelKeys are parallel arrays: a checked box at index i adds the key at
        // index i.
        int[] labelBoxes = {R.id.labelBusiness, R.id.labelPrivate, R.id.labelWebAccount, R.id.labelOther};
        String[] labelKeys = {"BUSINESS_LABEL", "PRIVATE_LABEL", "WEB_ACCOUNT_LABEL", "OTHER_LABEL"};
        for (int i = 0; i < labelBoxes.length; i++) {
            if (((CheckBox) findViewById(labelBoxes[i])).isChecked()) {
                labels.add(labelKeys[i]);
            }
        }
        // Checked keys are joined with "-". With Business and Other checked the value is
        // "BUSINESS_LABEL-OTHER_LABEL"; with none checked it is the empty string.
        entry.put("label", TextUtils.join("-", labels));
        entry.put("type", typeFields[0]);
        // Milliseconds since the epoch at the moment of saving.
        entry.put("time", System.currentTimeMillis());
        entry.put("favorite", false);
        // push() creates a new child key on every save, so saving twice creates two entries.
        // finish() runs right after setValue is issued, without waiting for the write to complete.
        FirebaseDatabase.getInstance().getReference().child("Users").child(FirebaseAuth.getInstance().getCurrentUser().getUid())
                .child("data").push().setValue(entry);
        finish();
    }
}
