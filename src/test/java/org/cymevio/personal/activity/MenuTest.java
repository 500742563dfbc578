/*
 * Robolectric tests that pick menu items through Reader and check the page view's index, and that
 * work the bookmarks dialog, reading back both its list and the string stored under "bookmarks".
 */
package org.cymevio.personal.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.cymevio.personal.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The menu's jumps and the bookmarks dialog, worked as a reader works them. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	@Test
	public void theSurahAndJuzItemsGoToTheirPages() {
		final CymeVio activity = Reader.launch().get();
		Reader.select(activity, R.id.sora18);
		// Surah 18, Al-Kahf, starts on index 293, and juz 15 starts on index 282.
		assertEquals(293, Reader.pageView(activity).getmIndex());
		Reader.select(activity, R.id.gozaa15);
		assertEquals(282, Reader.pageView(activity).getmIndex());
	}

	@Test
	public void bookmarksAreAddedListedOpenedAndDeleted() {
		final CymeVio activity = Reader.launch().get();
		final SharedPreferences prefs = activity.getSharedPreferences(CymeVio.PREFS_NAME, 0);
		Reader.pageView(activity).gotoPage(293);
		// Leaving the offered title stores it as it stands, here 293; a typed title is stored with
		// " P:" and the index after it.
		add(activity, null);
		Reader.pageView(activity).gotoPage(300);
		add(activity, "Kahf");
		// Each entry is followed by !@@@!, in the order added.
		assertEquals("293!@@@!Kahf P:300!@@@!", prefs.getString("bookmarks", ""));
		// A title already present is refused with a toast, and the store is left as it was.
		add(activity, "Kahf");
		assertEquals("Title already exist.", ShadowToast.getTextOfLatestToast());
		assertEquals("293!@@@!Kahf P:300!@@@!", prefs.getString("bookmarks", ""));
		// An empty title is refused too.
		add(activity, "");
		assertEquals("Please enter title.", ShadowToast.getTextOfLatestToast());

		Reader.pageView(activity).gotoPage(5);
		ListView list = open(activity);
		assertArrayEquals(new String[] { "293", "Kahf P:300" }, items(list.getAdapter()));
		// Clicking the second entry opens its page and closes the dialog.
		list.performItemClick(null, 1, 1);
		assertEquals(300, Reader.pageView(activity).getmIndex());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		list = open(activity);
		// A long click on the first entry asks first; Ok deletes it from both the list and the
		// store.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Reader.idle(0);
		assertArrayEquals(new String[] { "Kahf P:300" }, items(list.getAdapter()));
		assertEquals("Kahf P:300!@@@!", prefs.getString("bookmarks", ""));
	}

	/** Opens the bookmarks dialog and gives its list. */
	private static ListView open(CymeVio activity) {
		Reader.select(activity, R.id.bookMark);
		return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.mylist);
	}

	/** Adds a bookmark, with the title typed over the one offered unless it is null. */
	private static void add(CymeVio activity, String title) {
		open(activity);
		final Dialog dialog = ShadowDialog.getLatestDialog();
		if (title != null)
			((EditText) dialog.findViewById(R.id.txtMark)).setText(title);
		dialog.findViewById(R.id.btnAddmark).performClick();
	}

	private static String[] items(ListAdapter adapter) {
		// Reads the adapter's items as strings, in list order.
		final String[] items = new String[adapter.getCount()];
		for (int i = 0; i < items.length; i++)
			items[i] = (String) adapter.getItem(i);
		return items;
	}
}
