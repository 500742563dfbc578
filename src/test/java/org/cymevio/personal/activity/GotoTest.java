/*
 * Robolectric tests that launch the reader activity through Reader, work its go-to dialogs as a
 * user would, and check the page view's index after each step.
 */
package org.cymevio.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.Spinner;

import org.cymevio.personal.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The go-to-page and go-to-ayah dialogs. */
@RunWith(RobolectricTestRunner.class)
public class GotoTest {
	@Test
	public void theGotoPageDialogNamesThePageAndGoesToTheTypedOne() {
		final CymeVio activity = Reader.launch().get();
		Reader.pageView(activity).gotoPage(300);
		// The message names Al-Kahf and juz 15 for index 300, and the typed 700, past the end,
		// lands on the last index, 604.
		assertEquals("Surah : [Al-Kahf]\nJuz : 15", gotoPage(activity, "700"));
		assertEquals(604, Reader.pageView(activity).getmIndex());
		// Empty input leaves the index where it was.
		gotoPage(activity, "");
		assertEquals(604, Reader.pageView(activity).getmIndex());
	}

	/** Opens the go-to-page dialog, types the page and presses Ok; gives the dialog's message. */
	private static String gotoPage(CymeVio activity, String page) {
		Reader.select(activity, R.id.gotoPage);
		final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog's shadow gives the view set on it, here the page field.
		final EditText input = (EditText) Shadows.shadowOf(dialog).getView();
		input.setText(page);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Reader.idle(0);
		return Shadows.shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void theGotoAyahDialogStartsOnThePagesSurahAndGoesToTheAyahsPage() {
		final CymeVio activity = Reader.launch().get();
		Reader.pageView(activity).gotoPage(300);
		Reader.select(activity, R.id.gotoAyah);
		final Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Al-Kahf", ((Spinner) dialog.findViewById(R.id.surahs)).getSelectedItem());
		final EditText ayah = (EditText) dialog.findViewById(R.id.txtAyah);

		// Al-Kahf has 110 ayahs in Quran's table, so 111 is refused with a toast and the dialog
		// stays open.
		ayah.setText("111");
		dialog.findViewById(R.id.btnGo).performClick();
		assertEquals("Invalid ayah.", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());

		// A valid ayah goes to its page, index 294, and closes the dialog.
		ayah.setText("10");
		dialog.findViewById(R.id.btnGo).performClick();
		assertEquals(294, Reader.pageView(activity).getmIndex());
		assertFalse(dialog.isShowing());
	}
}
