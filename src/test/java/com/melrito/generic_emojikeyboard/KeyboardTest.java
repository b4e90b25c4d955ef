/*
 * Runs ServiceEmojiKeyboard under Robolectric the way the system would: create it, connect it to
 * an EditText in a plain activity, attach its input view and start that view. Tests then click
 * tabs and cells. They read the field's text and spans, the activities the application was asked
 * to start and the popup windows shown. settle advances the main looper after each UI step so
 * posted work finishes.
 */
package com.melrito.generic_emojikeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melrito.starbucks.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** The keyboard: its view, taps and tones, run as the system runs an input method. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {

    private ServiceEmojiKeyboard service;
    private EditText field;
    private ViewGroup tabs;
    private GridView grid;

    /** Starts typing into a field of the app com.example.chat, with the keyboard showing. */
    @Before
    public void startTyping() {
        // create runs onCreate, which reads the content and copies pictures, so files such as the
        // tone pictures exist before any view is built.
        service = Robolectric.buildService(ServiceEmojiKeyboard.class).create().get();
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        field = new EditText(chat);
        EditorInfo info = new EditorInfo();
        InputMethod ime = service.onCreateInputMethodInterface();
        ime.startInput(field.onCreateInputConnection(info), info);
        // sendImage aims its intent at this package through the current editor info;
        // com.example.chat has no activity until a test installs one.
        info.packageName = "com.example.chat";
        showInputView();
        service.onStartInputView(info, false);
    }

    private void showInputView() {
        // Each call builds a fresh view from the service and hangs it in its own activity so cells
        // get created; tabs and grid are repointed at the new view.
        View view = service.onCreateInputView();
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(view);
        tabs = (ViewGroup) view.findViewById(R.id.tabs);
        grid = (GridView) view.findViewById(R.id.grid);
        settle();
    }

    private void settle() {
        // Advances the main looper clock 100 ms, running tasks posted or delayed within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    private ImageView cell(int position) {
        return (ImageView) grid.getChildAt(position);
    }

    private void openTab(int nav) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // Tabs are found by their label, the same string the tab was built from; every
            // matching tab is clicked.
            if (((TextView) tabs.getChildAt(i)).getText().equals(service.getString(nav))) {
                tabs.getChildAt(i).performClick();
            }
        }
        settle();
    }

    @Test
    public void inputViewHasATabPerCategoryAndShowsItsItems() throws InterruptedException {
        // Four tabs, one per CATEGORIES entry; the last is nav_5 because there is no nav_4 tab.
        assertEquals(4, tabs.getChildCount());
        assertEquals(service.getString(R.string.nav_5), ((TextView) tabs.getChildAt(3)).getText().toString());
        assertEquals(2, grid.getChildCount());
        // Each cell's tag names the picture file it shows.
        assertEquals("emoji_smile.png", cell(0).getTag());
        assertEquals("emoji_heart.png", cell(1).getTag());
        // The tone picture was copied when the service was created, though no tone is on screen.
        assertTrue(service.getFileStreamPath("emoji_smile_tone3.png").exists());
        // Only an item with tones carries the tone badge.
        LayerDrawable badged = (LayerDrawable) cell(0).getDrawable();
        assertEquals(R.drawable.icon_tone_plus, shadowOf(badged.getDrawable(1)).getCreatedFromResId());

        openTab(R.string.nav_3);
        assertEquals("gif_steam.gif", cell(0).getTag());
        // The second third-tab cell gets its picture later, so wait up to 50 rounds of 100 ms,
        // about five seconds, settling the looper each round.
        for (int i = 0; i < 50 && cell(1).getDrawable() == null; i++) {
            Thread.sleep(100);
            settle();
        }
        assertNotNull(cell(1).getDrawable());
    }

    @Test
    public void emojiAndStickersGoInlineWhileGifsAndPromojisAreSent() throws Exception {
        // onStartInputView in setup has set the static flag, so the taps below insert inline.
        assertTrue(ServiceEmojiKeyboard.is_visible);
        cell(1).performClick();
        openTab(R.string.nav_2);
        cell(1).performClick();
        // Each inline tap commits its item's text with a picture span over it: heart, then bean,
        // two spans in total.
        assertEquals("heartbean", field.getText().toString());
        assertEquals(2, field.getText().getSpans(0, field.length(), ImageSpan.class).length);

        // The chat app takes no images: a chooser.
        openTab(R.string.nav_3);
        cell(0).performClick();
        // getNextStartedActivity pops the oldest pending start, so each call here sees the intent
        // from the tap just before it.
        Intent chooser = app().getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The wrapped send intent carries the item's urlPath as its stream, not the local copy.
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("android.resource://com.melrito.starbucks/raw/gif_steam"),
                sent.getParcelableExtra(Intent.EXTRA_STREAM));

        AppTest.install("com.example.chat", new IntentFilter(Intent.ACTION_SEND, "image/*"));
        // With the chat app now taking image sends, the fourth-tab item goes straight to it, with
        // no chooser, and carries its text, mug.
        openTab(R.string.nav_5);
        cell(0).performClick();
        sent = app().getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.example.chat", sent.getPackage());
        assertEquals("mug", sent.getStringExtra(Intent.EXTRA_TEXT));

        // Once the keyboard is hidden, an emoji is sent too.
        service.onFinishInputView(true);
        assertFalse(ServiceEmojiKeyboard.is_visible);
        openTab(R.string.nav_1);
        cell(1).performClick();
        assertEquals(Uri.parse("android.resource://com.melrito.starbucks/raw/emoji_heart"),
                app().getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM));
        // The field is unchanged because the hidden keyboard sent the heart instead of inserting
        // it.
        assertEquals("heartbean", field.getText().toString());
    }

    @Test
    public void pickedToneIsInsertedSavedAndShownInANewView() throws Exception {
        // A "blank" item opens no tones.
        EmojiTones blank = new Gson().fromJson("{text:'blank',parent:{category:'Emoji',localPath:'emoji_smile.png'},"
                + "children:[{category:'Emoji',localPath:'emoji_smile_tone1.png'}]}", EmojiTones.class);
        // Puts the blank item alone in the current grid, bypassing the content file.
        grid.setAdapter(new AdapterEmoji(service, new ArrayList<EmojiTones>(Arrays.asList(blank))));
        settle();
        cell(0).performLongClick();
        // No popup window at all was created for the long press.
        assertNull(app().getLatestPopupWindow());
        // Rebuilds the view so the real first-tab items are back.
        showInputView();

        cell(0).performLongClick();
        PopupWindow popup = app().getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ViewGroup tones = (ViewGroup) popup.getContentView().findViewById(R.id.popup_element_tones);
        assertEquals(3, tones.getChildCount());
        // While the popup is open, a tap on a cell inserts nothing.
        cell(0).performClick();
        assertEquals("", field.getText().toString());
        // A touch outside closes the popup without a pick, and taps count again.
        popup.getContentView().getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertFalse(popup.isShowing());
        cell(1).performClick();
        assertEquals("heart", field.getText().toString());

        cell(0).performLongClick();
        popup = app().getLatestPopupWindow();
        tones = (ViewGroup) popup.getContentView().findViewById(R.id.popup_element_tones);
        tones.getChildAt(1).performClick();
        settle();
        assertFalse(popup.isShowing());
        // The tone commits its item's text, smile, after heart, with its own span.
        assertEquals("heartsmile", field.getText().toString());
        assertEquals(2, field.getText().getSpans(0, field.length(), ImageSpan.class).length);
        // One saved tone per first-tab item, in item order: the smile holds 2 after the tone at
        // index 1 was picked, and the heart keeps 0.
        assertEquals("[2,0]", PreferenceManager.getDefaultSharedPreferences(service).getString("ToneArrayEmoji", null));

        showInputView();
        // A fresh view reads the saved choice back and shows the tone picture in the smile's cell.
        assertEquals("emoji_smile_tone2.png", cell(0).getTag());
        // A tap sends the tone the cell shows.
        AppTest.install("com.example.chat", new IntentFilter(Intent.ACTION_SEND, "image/*"));
        // Hiding the keyboard makes the tap send instead of insert.
        service.onFinishInputView(true);
        cell(0).performClick();
        assertEquals(Uri.parse("android.resource://com.melrito.starbucks/raw/emoji_smile_tone2"),
                app().getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void itemsWithoutLocalFilesOrWithAShortSavedToneListStillShowAndOpenTones() {
        // Tones were saved when there was one item; the items have only remote pictures.
        PreferenceManager.getDefaultSharedPreferences(service).edit().putString("ToneArrayEmoji", "[0]").commit();
        // The JSON gives no localPath, so copyPicture skips these items and they have no local
        // file; the heart has no children at all.
        EmojiTones[] items = new Gson().fromJson("[{text:'smile',parent:{category:'Emoji',urlPath:'"
                + "android.resource://com.melrito.starbucks/raw/emoji_smile'},children:[{category:'Emoji',urlPath:"
                + "'android.resource://com.melrito.starbucks/raw/emoji_smile_tone1'}]},{text:'heart',parent:{category:"
                + "'Emoji',urlPath:'android.resource://com.melrito.starbucks/raw/emoji_heart'}}]", EmojiTones[].class);
        AdapterEmoji adapter = new AdapterEmoji(service, new ArrayList<EmojiTones>(Arrays.asList(items)));
        grid.setAdapter(adapter);
        settle();
        // Both cells show even though the saved list has one entry for two items.
        assertEquals(2, grid.getChildCount());
        // A cell is not reused for another item just because neither has a file.
        assertNotSame(cell(0), adapter.getView(1, cell(0), grid));

        cell(0).performLongClick();
        ViewGroup tones = (ViewGroup) app().getLatestPopupWindow().getContentView().findViewById(R.id.popup_element_tones);
        // The smile's single tone child gives one tone view.
        assertEquals(1, tones.getChildCount());
    }
}
