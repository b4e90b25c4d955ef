/*
 * onCreate keeps the instance in the static self, starts event logging and reads all content once,
 * copying pictures into private files. Each input view gets one tab per CATEGORIES entry; a tab
 * click filters items by their parent's category and gives the grid a new AdapterEmoji.
 * onStartInputView and onFinishInputView flip is_visible. The static addImageBitmap and sendImage
 * act through self, so they work only after onCreate.
 */
package com.melrito.generic_emojikeyboard;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.inputmethodservice.InputMethodService;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * The emoji keyboard. Its input view has one tab per content category and a grid that shows the
 * chosen category's items through AdapterEmoji; the static methods act through the running service.
 */
public class ServiceEmojiKeyboard extends InputMethodService {

    private static String TAG = "ServiceEmojiKeyboard";

    /** The content data file in the app's assets: a JSON list of EmojiTones. */
    private static final String CONTENT_FILE = "content.json";

    /**
     * Tab order; a tab's label is the string itself and its filter compares that same string with
     * each parent's category, so categories in the content file must match the resource text
     * exactly.
     */
    private static final int[] CATEGORIES = {R.string.nav_1, R.string.nav_2, R.string.nav_3, R.string.nav_5};

    /** True while the input view shows: taps then go inline into the field being typed in. */
    public static boolean is_visible = false;

    /**
     * Null until onCreate runs; the most recently created instance wins.
     */
    private static ServiceEmojiKeyboard self;

    private ArrayList<EmojiTones> items;
    private GridView grid;

    @Override
    public void onCreate() {
        super.onCreate();
        self = this;
        new EventLog(this);
        items = readContent();
    }

    /**
     * Reads the content items and copies each picture into the files directory under its
     * localPath when it is not there yet. A tone child's category is its parent's.
     */
    private ArrayList<EmojiTones> readContent() {
        ArrayList<EmojiTones> content = new ArrayList<EmojiTones>();
        try (InputStreamReader reader = new InputStreamReader(getAssets().open(CONTENT_FILE), "UTF-8")) {
            // Gson fills the fields by name. If the asset cannot be opened, the empty list above
            // is returned; if one copy fails, the whole parsed list is still returned with the
            // remaining pictures uncopied.
            content = new Gson().fromJson(reader, new TypeToken<ArrayList<EmojiTones>>() {
            }.getType());
            for (EmojiTones item : content) {
                copyPicture(item.getParent());
                for (EmojiStore child : item.getChildren()) {
                    // Tones take the parent's category whatever the file says for them.
                    child.category = item.getParent().getCategory();
                    copyPicture(child);
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "Can't Read: " + CONTENT_FILE, e);
        }
        return content;
    }

    private void copyPicture(EmojiStore store) throws IOException {
        // A null localPath means nothing to copy, and an existing file is kept as it is, so a
        // later run never replaces it.
        if (store.getLocalPath() == null || getFileStreamPath(store.getLocalPath()).exists()) {
            return;
        }
        // openInputStream handles content, file and android.resource URIs, which is why urlPath
        // can name a packaged raw resource.
        try (InputStream in = getContentResolver().openInputStream(Uri.parse(store.getUrlPath()));
             FileOutputStream out = openFileOutput(store.getLocalPath(), MODE_PRIVATE)) {
            byte[] buffer = new byte[8192];
            // Copies 8 KB at a time until read gives -1 at end of stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }

    @Override
    public View onCreateInputView() {
        View view = getLayoutInflater().inflate(R.layout.keyboard_view, null);
        grid = (GridView) view.findViewById(R.id.grid);
        LinearLayout tabs = (LinearLayout) view.findViewById(R.id.tabs);
        for (final int nav : CATEGORIES) {
            Button tab = new Button(this);
            tab.setText(nav);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCategory(getString(nav));
                }
            });
            // Zero width with weight 1 gives every tab an equal share of the row.
            tabs.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        // The first tab's items show before any tap.
        showCategory(getString(R.string.nav_1));
        return view;
    }

    private void showCategory(String category) {
        ArrayList<EmojiTones> shown = new ArrayList<EmojiTones>();
        // Keeps content order; only the parent's category is tested.
        for (EmojiTones item : items) {
            if (item.getParent().getCategory().equals(category)) {
                shown.add(item);
            }
        }
        grid.setAdapter(new AdapterEmoji(this, shown));
    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        is_visible = true;
    }

    @Override
    public void onFinishInputView(boolean finishingInput) {
        super.onFinishInputView(finishingInput);
        is_visible = false;
    }

    /**
     * Commits the item's text into the field being typed in, drawn as the item's picture.
     */
    public static void addImageBitmap(EmojiStore item, EmojiTones tones, boolean flag) {
        // The span covers the whole text, so the field holds the text but draws the local picture
        // in its place; the item therefore needs a localPath.
        SpannableString text = new SpannableString(tones.getText());
        text.setSpan(new ImageSpan(self, BitmapFactory.decodeFile(self.getFileStreamPath(item.getLocalPath()).getPath())),
                0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Position 1 leaves the cursor after the inserted text.
        self.getCurrentInputConnection().commitText(text, 1);
    }

    /**
     * Sends the item's picture, with the text when there is one, to the app being typed in, or
     * through a chooser when that app takes no such intent.
     */
    public static void sendImage(EmojiStore item, String text) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/*");
        // The stream is the urlPath, not the local copy.
        send.putExtra(Intent.EXTRA_STREAM, Uri.parse(item.getUrlPath()));
        if (!TextUtils.isEmpty(text)) {
            send.putExtra(Intent.EXTRA_TEXT, text);
        }
        // First try the app being typed in; if it has no matching activity, clear the package and
        // wrap the intent in an untitled chooser.
        send.setPackage(self.getCurrentInputEditorInfo().packageName);
        if (send.resolveActivity(self.getPackageManager()) == null) {
            send = Intent.createChooser(send.setPackage(null), null);
        }
        // A service is not an activity, so starting one from it needs the new-task flag.
        self.startActivity(send.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
