/*
 * Shows the text of a scanned code, passed in as the "result" extra, in one of three frames.
 * Web-style URLs get a frame with an open button; vCard or MECARD text gets a contact card;
 * anything else is shown as plain text. For a card, setCardValue runs on a worker thread and fills
 * the shared string fields, then posts MSG_TAG. The handler then fills the name and position
 * views, builds the rows with preData and attaches a ListAdapter, all on the main thread. The save
 * button copies the same fields into the system contacts provider through saveClick.
 */
package com.belnevia.solrifen.campus.activity;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.base.MvpActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class ScanDetailActivity extends MvpActivity {
    /**
     * Rows for the card list, one map per field with an "img" drawable id and a "text" value;
     * rebuilt by preData and read by ListAdapter.
     */
    List<Map<String, Object>> list = null;
    ListAdapter adapter = null;
    ListView listview = null;
    private static final int MSG_TAG = 1;
    private String name = null;
    private String mail = null;
    private String phone = null;
    private String mobile = null;
    private String address = null;
    private String company = null;
    private String position = null;
    private String url = null;
    private TextView nameText;
    private TextView postionText;
    /**
     * Created while the activity is constructed on the main thread, so messages run on the main
     * looper. This lets the worker thread in onCreate hand the parsed card fields over for
     * display.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == MSG_TAG) {
                nameText.setText(name);
                postionText.setText(position);
                preData();
                adapter = new ListAdapter(ScanDetailActivity.this);
                listview.setAdapter(adapter);
            }
        }
    };
    /**
     * Stays empty when the intent carries no extras, so the empty string falls through to the
     * plain text frame.
     */
    private String result = "";
    private Button save = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrcode_show_detail);
        listview = (ListView) findViewById(R.id.list_detail);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            result = extras.getString("result");
        }

        Pattern pattern = Pattern.compile("^(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]");
        if (pattern.matcher(result).matches()) {
            LinearLayout url_frame = (LinearLayout) findViewById(R.id.url_frame);
            url_frame.setVisibility(View.VISIBLE);
            TextView show = (TextView) findViewById(R.id.showurl);
            show.setText(result);
            Button open = (Button) findViewById(R.id.openurl);
            open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(result);
                    intent.setData(uri);
                    // If no app can handle the URI, the exception is logged and a toast is shown
                    // instead of crashing.
                    try {
                        startActivity(intent);
                    } catch (RuntimeException e) {
                        Log.e("Exception", String.valueOf(e.getMessage()), e);
                        Toast.makeText(ScanDetailActivity.this, "无法打开", Toast.LENGTH_LONG).show();
                    }

                }
            });
        } else {
            // [\s\S]* matches any characters, newlines included, so each pattern is only a prefix
            // test. The vCard pattern is passed on so setCardValue can pick its parser; any card
            // that is not a vCard is parsed as MECARD.
            final Pattern ptVcard = Pattern.compile("^BEGIN:VCARD[\\s\\S]*");
            Pattern mecard = Pattern.compile("^MECARD:[\\s\\S]*");
            if (ptVcard.matcher(result).matches() || mecard.matcher(result).matches()) {
                LinearLayout card_frame = (LinearLayout) findViewById(R.id.card_frame);
                card_frame.setVisibility(View.VISIBLE);
                // The fields set on this thread are only read after the handler message it sends,
                // so the views are never touched from this thread.
                new Thread(new Runnable() {
                    public void run() {
                        setCardValue(ptVcard);
                    }
                }).start();
                // A save before parsing ends finds null fields, which the isEmpty checks in
                // saveClick skip.
                save = (Button) findViewById(R.id.savecard);
                save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveClick();
                    }
                });
            } else {
                LinearLayout text_frame = (LinearLayout) findViewById(R.id.text_frame);
                text_frame.setVisibility(View.VISIBLE);
                TextView show = (TextView) findViewById(R.id.showtext);
                show.setText(result);
            }
        }
    }

    /**
     * Each field is read by splitting on its key and taking the text after the first occurrence,
     * up to the line or item separator. A missing key stores the placeholder "无", which preData
     * shows and saveClick skips.
     */
    private void setCardValue(Pattern ptVcard) {
        if (ptVcard.matcher(result).matches()) {
            // vCard fields end at the newline. For example "BEGIN:VCARD\nN:Li\nTEL:123\n" gives
            // name "Li" and phone "123"; the limit of -1 keeps a trailing empty piece, so index 1
            // exists whenever the key does.
            name = result.contains("\nN:") ? result.split("\nN:", -1)[1].split("\n")[0]
                    : "无";
            mail = result.contains("EMAIL:") ? result.split("EMAIL:", -1)[1]
                    .split("\n")[0] : "无";
            phone = result.contains("TEL:") ? result.split("TEL:", -1)[1]
                    .split("\n")[0] : "无";
            mobile = result.contains("CELL:") ? result.split("CELL:", -1)[1]
                    .split("\n")[0] : "无";
            address = result.contains("ADR:") ? result.split("ADR:", -1)[1]
                    .split("\n")[0] : "无";
            company = result.contains("ORG:") ? result.split("ORG:", -1)[1]
                    .split("\n")[0] : "无";
            position = result.contains("TITLE:") ? result.split("TITLE:", -1)[1]
                    .split("\n")[0] : "无";
            url = result.contains("URL:") ? result.split("URL:", -1)[1].split("\n")[0]
                    : "无";
        } else {
            // When TEL: appears more than once, the first is renamed TELNO: so it is read as the
            // mobile number, and the next TEL: as the phone. For example
            // "MECARD:N:Li;TEL:111;TEL:222;;" gives mobile "111" and phone "222". With a single
            // TEL: the mobile stays "无".
            if (result.indexOf("TEL:") != -1
                    && result.indexOf("TEL:") != result.lastIndexOf("TEL:")) {
                result = result.replaceFirst("TEL:", "TELNO:");
            }
            // MECARD fields end at ";". The position is read from the key "TIL:".
            name = result.contains("N:") ? result.split("N:", -1)[1].split(";")[0]
                    : "无";
            company = result.contains("ORG:") ? result.split("ORG:", -1)[1]
                    .split(";")[0] : "无";
            position = result.contains("TIL:") ? result.split("TIL:", -1)[1]
                    .split(";")[0] : "无";
            mobile = result.contains("TELNO:") ? result.split("TELNO:", -1)[1]
                    .split(";")[0] : "无";
            phone = result.contains("TEL:") ? result.split("TEL:", -1)[1]
                    .split(";")[0] : "无";
            mail = result.contains("EMAIL:") ? result.split("EMAIL:", -1)[1]
                    .split(";")[0] : "无";
            address = result.contains("ADR:") ? result.split("ADR:", -1)[1]
                    .split(";")[0] : "无";
            url = result.contains("URL:") ? result.split("URL:", -1)[1].split(";")[0]
                    : "无";
        }
        // Lookups only; the views are written by the handler after the message below.
        nameText = (TextView) findViewById(R.id.text_name);
        postionText = (TextView) findViewById(R.id.text_position);
        Message message = new Message();
        message.what = MSG_TAG;
        handler.sendMessage(message);
    }

    /**
     * Rows are inserted one at a time, so a failure partway, such as a missing contacts
     * permission, leaves the rows already written in place. The failure is caught and reported
     * with a toast.
     */
    private void saveClick() {
        // 添加到通讯录
        try {
            ContentValues values = new ContentValues();
            // 首先向RawContacts.CONTENT_URI执行一个空值插入，
            // 目的是获取系统返回的rawContactId
            Uri rawContactUri = getContentResolver().insert(
                    RawContacts.CONTENT_URI, values);
            // If the insert returned null, this throws, and the catch below reports the failure
            // before any data row is written.
            long rawContactId = ContentUris.parseId(rawContactUri);
            values.clear();
            // The name row is skipped only when the name is empty or null; the other fields are
            // also skipped when they hold "无".
            if (!TextUtils.isEmpty(name)) {
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                // 内容类型
                values.put(ContactsContract.Data.MIMETYPE,
                        StructuredName.CONTENT_ITEM_TYPE);
                // 名字
                values.put(StructuredName.GIVEN_NAME, name);
                getContentResolver().insert(
                        ContactsContract.Data.CONTENT_URI, values);
            }

            if (!TextUtils.isEmpty(mobile) && !"无".equals(mobile)) {
                values.clear();
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.Data.MIMETYPE,
                        Phone.CONTENT_ITEM_TYPE);
                values.put(Phone.NUMBER, mobile);
                values.put(Phone.TYPE, Phone.TYPE_MOBILE);
                getContentResolver().insert(
                        ContactsContract.Data.CONTENT_URI, values);
            }

            if (!TextUtils.isEmpty(phone) && !"无".equals(phone)) {
                values.clear();
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.Data.MIMETYPE,
                        Phone.CONTENT_ITEM_TYPE);
                values.put(Phone.NUMBER, phone);
                values.put(Phone.TYPE, Phone.TYPE_MOBILE);
                getContentResolver().insert(
                        ContactsContract.Data.CONTENT_URI, values);
            }

            if (!TextUtils.isEmpty(mail) && !"无".equals(mail)) {
                values.clear();
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.Data.MIMETYPE,
                        Email.CONTENT_ITEM_TYPE);
                values.put(Email.DATA, mail);
                values.put(Email.TYPE, Email.TYPE_OTHER);
                getContentResolver().insert(
                        ContactsContract.Data.CONTENT_URI, values);
            }

            if (!TextUtils.isEmpty(address) && !"无".equals(address)) {
                values.clear();
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.Data.MIMETYPE,
                        StructuredPostal.CONTENT_ITEM_TYPE);
                values.put(StructuredPostal.FORMATTED_ADDRESS, address);
                getContentResolver().insert(
                        ContactsContract.Data.CONTENT_URI, values);
            }

            if (!TextUtils.isEmpty(company) && !"无".equals(company)) {
                values.clear();
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.Data.MIMETYPE,
                        Note.CONTENT_ITEM_TYPE);
                values.put(Note.NOTE, company);

                getContentResolver().insert(
                        ContactsContract.Data.CONTENT_URI, values);
            }

            if (!TextUtils.isEmpty(url) && !"无".equals(url)) {
                values.clear();
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.Data.MIMETYPE,
                        Website.CONTENT_ITEM_TYPE);
                values.put(Website.URL, url);
                values.put(Website.TYPE, Website.TYPE_PROFILE);
                getContentResolver().insert(
                        ContactsContract.Data.CONTENT_URI, values);
            }

            Toast.makeText(this, "已成功添加到通讯录", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Log.e("Exception", String.valueOf(e.getMessage()), e);
            Toast.makeText(this, "添加失败", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds six rows in a fixed order: phone, mobile, mail, company, address, url. Name and
     * position are shown in their own views, not in the list. Values can be "无" or, if parsing
     * never ran, null.
     */
    private void preData() {
        list = new ArrayList<Map<String, Object>>();
        Map<String, Object> map0 = new HashMap<String, Object>();
        map0.put("img", R.drawable.com_ic_phone);
        map0.put("text", phone);
        list.add(map0);
        Map<String, Object> map1 = new HashMap<String, Object>();
        map1.put("img", R.drawable.com_ic_mobile);
        map1.put("text", mobile);
        list.add(map1);
        Map<String, Object> map3 = new HashMap<String, Object>();
        map3.put("img", R.drawable.com_ic_e_mail);
        map3.put("text", mail);
        list.add(map3);
        Map<String, Object> map4 = new HashMap<String, Object>();
        map4.put("img", R.drawable.com_ic_work_permit);
        map4.put("text", company);
        list.add(map4);
        Map<String, Object> map5 = new HashMap<String, Object>();
        map5.put("img", R.drawable.com_ic_singnss);
        map5.put("text", address);
        list.add(map5);
        Map<String, Object> map6 = new HashMap<String, Object>();
        map6.put("img", R.drawable.com_ic_earth);
        map6.put("text", url);
        list.add(map6);
    }

    /**
     * Caches the two child views of a row, so a recycled row needs no repeated lookups.
     */
    static class ViewHolder {
        public ImageView img;
        public TextView txt;

    }

    /**
     * Reads the list field directly, so preData must have run before the adapter is attached, as
     * the handler does.
     */
    public class ListAdapter extends BaseAdapter {
        LayoutInflater inflater = null;

        private ListAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Android passes a previously inflated row for reuse when one is available; only new
            // rows are inflated and tagged with their holder.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.qrcode_detail_item,
                        null);
                viewHolder.img = (ImageView) convertView
                        .findViewById(R.id.img_view);
                viewHolder.txt = (TextView) convertView
                        .findViewById(R.id.text_view);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The "img" value is stored boxed by preData and unboxed here; the icon is set as the
            // background, not the image source.
            int imgId = (Integer) list.get(position).get("img");
            viewHolder.img.setBackgroundResource(imgId);

            viewHolder.txt.setText((String) list.get(position).get("text"));
            return convertView;
        }

    }

}
