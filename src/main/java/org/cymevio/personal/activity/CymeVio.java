/*
 * Runs a page-image reader. It wires a PageCurlView to one shared zoom control and long-press zoom
 * listener, restores the last page from SharedPreferences on create, and writes it back on stop
 * and on destroy. Menu items jump to fixed pages, open a numeric page dialog, or find a page from
 * a spinner choice plus a number through Quran. Other menu items manage bookmarks, which are kept
 * as one delimited string in the same preferences file. A screen wake lock is taken in onResume
 * and released in onPause and onDestroy, and orientation picks the zoom: landscape zooms by the
 * screen ratio, while portrait resets to the full page.
 */
package org.cymevio.personal.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.os.Process;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import org.cymevio.personal.R;
import org.cymevio.personal.util.Quran;
import org.cymevio.personal.view.PageCurlView;
import org.cymevio.personal.zoom.BasicZoomControl;
import org.cymevio.personal.zoom.LongPressZoomListener;

public class CymeVio extends Activity {
	/**
	 * Used as the tag passed to newWakeLock.
	 */
	private static final String TAG = "org.cymevio.personal.activity.CymeVio";
	private PageCurlView pageCurlView;
	private PowerManager powerManager;
	private WakeLock wakeLock;
	private LongPressZoomListener mZoomListener;
	private BasicZoomControl mZoomControl;
	/**
	 * Drawable ids of the first and last page images. They are handed to the view as its range,
	 * and their difference caps the number typed in the page dialog.
	 */
	int firstPage = R.drawable.p000;
    int lastPage = R.drawable.p604;
	/**
	 * Private preferences file that holds the saved page under "page" and the bookmark list under
	 * "bookmarks".
	 */
	public static final String PREFS_NAME = "MyPrefsFile";
	/**
	 * Raw bookmark string as last read or written, with each entry followed by the separator
	 * !@@@!. The delete handler keeps it in step with values.
	 */
	private String bookmarks;
	/**
	 * Shared by the bookmark list and the ayah spinner; whichever dialog opened last set it, and
	 * the bookmark list handlers read their items from it.
	 */
	private ArrayAdapter<String> adapter;
	/**
	 * Split form of bookmarks that backs the list. The add handler checks for duplicates against
	 * it, and the delete handler replaces it.
	 */
	private String[] values;
	/**
	 * Holds whichever custom dialog was opened last, and the button and list handlers close it
	 * through this field.
	 */
	private Dialog dialog = null;
	
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);
		// The zoom control is built first because the view, its zoom state and the touch listener
		// all share this one instance.
		mZoomControl = new BasicZoomControl();
		this.powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);

		pageCurlView = this.findViewById(R.id.dcgpagecurlPageCurlView1);
		pageCurlView.setZoomControl(mZoomControl);
		pageCurlView.setZoomState(mZoomControl.getZoomState());
		mZoomListener = new LongPressZoomListener(this, mZoomControl);
		// Touches go to the long-press zoom listener, which drives the same zoom control that the
		// view was given above.
		pageCurlView.setOnTouchListener(mZoomListener);

		mZoomControl.setAspectQuotient(pageCurlView.getAspectQuotient());
        pageCurlView.setFirstPage(firstPage);
        pageCurlView.setLastPage(lastPage);
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Restores the page saved by onStop or onDestroy, or 0 when nothing has been stored yet.
        pageCurlView.gotoPage(settings.getInt("page", 0));
       
		// A display wider than it is tall is treated as landscape and zoomed through
		// landscapeState; otherwise the zoom is reset to the full page.
		if (getWindowManager().getDefaultDisplay().getHeight() < getWindowManager().getDefaultDisplay().getWidth())
			landscapeState();
		else
			resetZoomState();
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Saves the current index, drops every observer of the shared zoom state, releases the
        // wake lock if one was made, and then ends the process through end().
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor localEditor = settings.edit();
        localEditor.putInt("page", pageCurlView.getmIndex());
        localEditor.commit();
        
        this.mZoomControl.getZoomState().deleteObservers();
        if (this.wakeLock != null) {
            try {
                // Release throws if the lock is no longer held, for example after onPause has
                // already released it; the exception is ignored.
                this.wakeLock.release();
            } catch (Exception e) {
            }
        }
        end();
    }
	
	@Override
	protected void onStop() {
		super.onStop();
        // The page is written here as well as in onDestroy, so the position is kept whenever the
        // activity leaves the screen. commit writes synchronously.
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor localEditor = settings.edit();
        localEditor.putInt("page", pageCurlView.getmIndex());
        localEditor.commit();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The lock is released while the reader is away; onResume takes a new one.
		if (this.wakeLock != null) {
			try {
				this.wakeLock.release();
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (this.powerManager != null) {
			// A fresh lock is made on every resume. FULL_WAKE_LOCK keeps the screen lit, and
			// ON_AFTER_RELEASE lets it stay on a little after release.
			this.wakeLock = this.powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, TAG);
			try {
				// Any failure to acquire, such as a SecurityException when the permission is
				// absent, is swallowed, and reading goes on without the lock.
				this.wakeLock.acquire();
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onConfigurationChanged(final Configuration config) {
		super.onConfigurationChanged(config);
		// Closing the menu makes its next opening run onPrepareOptionsMenu again, which shows or
		// hides reset for the new orientation.
		this.closeOptionsMenu();
		// Orientations other than landscape and portrait leave the zoom as it was.
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE)
			landscapeState();
		else if (config.orientation == Configuration.ORIENTATION_PORTRAIT)
			resetZoomState();
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		final MenuInflater inflater = this.getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return true;
	}

	/** Called right before the menu is shown, every time it is shown. */
	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) {
		super.onPrepareOptionsMenu(menu);
		final MenuItem reset = menu.findItem(R.id.reset);

		// Reset is hidden and disabled while the landscape flag set by landscapeState is on.
		// resetZoomState clears that flag, which brings the item back.
		reset.setVisible(!this.mZoomControl.isIsLandscape());
		reset.setEnabled(!this.mZoomControl.isIsLandscape());
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Each sora and gozaa id jumps to a fixed page number. Several ids share a page: sora82
		// and sora83 both go to 587, and sora112 to sora114 all go to 604. Ids not listed fall
		// through, and true is returned for every item.
		switch (item.getItemId()) {
			//sourt
			case R.id.sora1:{
				pageCurlView.gotoPage(1);
				break;
			}
			case R.id.sora2:{
				pageCurlView.gotoPage(2);
				break;
			}
			case R.id.sora3:{
				pageCurlView.gotoPage(50);
				break;
			}
			
			case R.id.sora4:{
				pageCurlView.gotoPage(77);
				break;
			}
			
			case R.id.sora5:{
				pageCurlView.gotoPage(106);
				break;
			}
			
			case R.id.sora6:{
				pageCurlView.gotoPage(128);
				break;
			}
			
			case R.id.sora7:{
				pageCurlView.gotoPage(151);
				break;
			}
			
			case R.id.sora8:{
				pageCurlView.gotoPage(177);
				break;
			}
			
			case R.id.sora9:{
				pageCurlView.gotoPage(187);
				break;
			}
			
			case R.id.sora10:{
				pageCurlView.gotoPage(208);
				break;
			}
	
			case R.id.sora11:{
				pageCurlView.gotoPage(221);
				break;
			}
			
			case R.id.sora12:{
				pageCurlView.gotoPage(235);
				break;
			}
			
			case R.id.sora13:{
				pageCurlView.gotoPage(249);
				break;
			}
			
			case R.id.sora14:{
				pageCurlView.gotoPage(255);
				break;
			}
			
			case R.id.sora15:{
				pageCurlView.gotoPage(262);
				break;
			}
			
			case R.id.sora16:{
				pageCurlView.gotoPage(267);
				break;
			}
			
			case R.id.sora17:{
				pageCurlView.gotoPage(282);
				break;
			}
			
			case R.id.sora18:{
				pageCurlView.gotoPage(293);
				break;
			}
			
			case R.id.sora19:{
				pageCurlView.gotoPage(305);
				break;
			}
			
			case R.id.sora20:{
				pageCurlView.gotoPage(312);
				break;
			}
			
			case R.id.sora21:{
				pageCurlView.gotoPage(322);
				break;
			}
			
			case R.id.sora22:{
				pageCurlView.gotoPage(332);
				break;
			}
			
			case R.id.sora23:{
				pageCurlView.gotoPage(342);
				break;
			}
			
			case R.id.sora24:{
				pageCurlView.gotoPage(350);
				break;
			}
			
			case R.id.sora25:{
				pageCurlView.gotoPage(359);
				break;
			}
			
			case R.id.sora26:{
				pageCurlView.gotoPage(367);
				break;
			}
			
			case R.id.sora27:{
				pageCurlView.gotoPage(377);
				break;
			}
			
			case R.id.sora28:{
				pageCurlView.gotoPage(385);
				break;
			}
			
			case R.id.sora29:{
				pageCurlView.gotoPage(396);
				break;
			}
			
			case R.id.sora30:{
				pageCurlView.gotoPage(404);
				break;
			}
			
			case R.id.sora31:{
				pageCurlView.gotoPage(411);
				break;
			}
			
			case R.id.sora32:{
				pageCurlView.gotoPage(415);
				break;
			}
			
			case R.id.sora33:{
				pageCurlView.gotoPage(418);
				break;
			}
			
			case R.id.sora34:{
				pageCurlView.gotoPage(428);
				break;
			}
			
			case R.id.sora35:{
				pageCurlView.gotoPage(434);
				break;
			}
			
			case R.id.sora36:{
				pageCurlView.gotoPage(440);
				break;
			}
			
			case R.id.sora37:{
				pageCurlView.gotoPage(446);
				break;
			}
			
			case R.id.sora38:{
				pageCurlView.gotoPage(453);
				break;
			}
			
			
			case R.id.sora39:{
				pageCurlView.gotoPage(458);
				break;
			}
			
			
			case R.id.sora40:{
				pageCurlView.gotoPage(467);
				break;
			}
			
			case R.id.sora41:{
				pageCurlView.gotoPage(477);
				break;
			}
			
			case R.id.sora42:{
				pageCurlView.gotoPage(483);
				break;
			}
			
			case R.id.sora43:{
				pageCurlView.gotoPage(489);
				break;
			}
			
			case R.id.sora44:{
				pageCurlView.gotoPage(496);
				break;
			}
	
			case R.id.sora45:{
				pageCurlView.gotoPage(499);
				break;
			}
				
	
			case R.id.sora46:{
				pageCurlView.gotoPage(502);
				break;
			}
				
	
			case R.id.sora47:{
				pageCurlView.gotoPage(507);
				break;
			}
				
	
			case R.id.sora48:{
				pageCurlView.gotoPage(511);
				break;
			}
				
	
			case R.id.sora49:{
				pageCurlView.gotoPage(515);
				break;
			}
				
	
			case R.id.sora50:{
				pageCurlView.gotoPage(518);
				break;
			}
				
	
			case R.id.sora51:{
				pageCurlView.gotoPage(520);
				break;
			}
				
	
			case R.id.sora52:{
				pageCurlView.gotoPage(523);
				break;
			}
				
	
			case R.id.sora53:{
				pageCurlView.gotoPage(526);
				break;
			}
				
	
			case R.id.sora54:{
				pageCurlView.gotoPage(528);
				break;
			}
				
	
			case R.id.sora55:{
				pageCurlView.gotoPage(531);
				break;
			}
				
	
			case R.id.sora56:{
				pageCurlView.gotoPage(534);
				break;
			}
				
	
			case R.id.sora57:{
				pageCurlView.gotoPage(537);
				break;
			}
				
	
			case R.id.sora58:{
				pageCurlView.gotoPage(542);
				break;
			}
				
	
			case R.id.sora59:{
				pageCurlView.gotoPage(545);
				break;
			}
				
	
			case R.id.sora60:{
				pageCurlView.gotoPage(549);
				break;
			}
				
	
			case R.id.sora61:{
				pageCurlView.gotoPage(551);
				break;
			}
				
	
			case R.id.sora62:{
				pageCurlView.gotoPage(553);
				break;
			}
				
	
			case R.id.sora63:{
				pageCurlView.gotoPage(554);
				break;
			}
				
	
			case R.id.sora64:{
				pageCurlView.gotoPage(556);
				break;
			}
				
	
			case R.id.sora65:{
				pageCurlView.gotoPage(558);
				break;
			}
				
	
			case R.id.sora66:{
				pageCurlView.gotoPage(560);
				break;
			}
				
	
			case R.id.sora67:{
				pageCurlView.gotoPage(562);
				break;
			}
				
	
			case R.id.sora68:{
				pageCurlView.gotoPage(564);
				break;
			}
				
	
			case R.id.sora69:{
				pageCurlView.gotoPage(566);
				break;
			}
				
	
			case R.id.sora70:{
				pageCurlView.gotoPage(568);
				break;
			}
				
	
			case R.id.sora71:{
				pageCurlView.gotoPage(570);
				break;
			}
				
	
			case R.id.sora72:{
				pageCurlView.gotoPage(572);
				break;
			}
				
	
			case R.id.sora73:{
				pageCurlView.gotoPage(574);
				break;
			}
				
	
			case R.id.sora74:{
				pageCurlView.gotoPage(575);
				break;
			}
				
	
			case R.id.sora75:{
				pageCurlView.gotoPage(577);
				break;
			}
				
	
			case R.id.sora76:{
				pageCurlView.gotoPage(578);
				break;
			}
				
	
			case R.id.sora77:{
				pageCurlView.gotoPage(580);
				break;
			}
				
	
			case R.id.sora78:{
				pageCurlView.gotoPage(582);
				break;
			}
				
	
			case R.id.sora79:{
				pageCurlView.gotoPage(583);
				break;
			}
				
	
			case R.id.sora80:{
				pageCurlView.gotoPage(585);
				break;
			}
				
	
			case R.id.sora81:{
				pageCurlView.gotoPage(586);
				break;
			}
				
	
			case R.id.sora82:{
				pageCurlView.gotoPage(587);
				break;
			}
				
	
			case R.id.sora83:{
				pageCurlView.gotoPage(587);
				break;
			}
				
	
			case R.id.sora84:{
				pageCurlView.gotoPage(589);
				break;
			}
				
	
			case R.id.sora85:{
				pageCurlView.gotoPage(590);
				break;
			}
				
	
			case R.id.sora86:{
				pageCurlView.gotoPage(591);
				break;
			}
				
	
			case R.id.sora87:{
				pageCurlView.gotoPage(591);
				break;
			}
				
	
			case R.id.sora88:{
				pageCurlView.gotoPage(592);
				break;
			}
				
	
			case R.id.sora89:{
				pageCurlView.gotoPage(593);
				break;
			}
				
	
			case R.id.sora90:{
				pageCurlView.gotoPage(594);
				break;
			}
				
	
			case R.id.sora91:{
				pageCurlView.gotoPage(595);
				break;
			}
				
	
			case R.id.sora92:{
				pageCurlView.gotoPage(595);
				break;
			}
				
	
			case R.id.sora93:{
				pageCurlView.gotoPage(596);
				break;
			}
				
	
			case R.id.sora94:{
				pageCurlView.gotoPage(596);
				break;
			}
				
	
			case R.id.sora95:{
				pageCurlView.gotoPage(597);
				break;
			}
				
	
			case R.id.sora96:{
				pageCurlView.gotoPage(597);
				break;
			}
				
	
			case R.id.sora97:{
				pageCurlView.gotoPage(598);
				break;
			}
				
	
			case R.id.sora98:{
				pageCurlView.gotoPage(598);
				break;
			}
				
	
			case R.id.sora99:{
				pageCurlView.gotoPage(599);
				break;
			}
				
	
			case R.id.sora100:{
				pageCurlView.gotoPage(599);
				break;
			}
				
	
			case R.id.sora101:{
				pageCurlView.gotoPage(600);
				break;
			}
				
	
			case R.id.sora102:{
				pageCurlView.gotoPage(600);
				break;
			}
				
	
			case R.id.sora103:{
				pageCurlView.gotoPage(601);
				break;
			}
				
	
			case R.id.sora104:{
				pageCurlView.gotoPage(601);
				break;
			}
				
	
			case R.id.sora105:{
				pageCurlView.gotoPage(601);
				break;
			}
				
	
			case R.id.sora106:{
				pageCurlView.gotoPage(602);
				break;
			}
				
	
			case R.id.sora107:{
				pageCurlView.gotoPage(602);
				break;
			}
				
	
			case R.id.sora108:{
				pageCurlView.gotoPage(602);
				break;
			}
				
	
			case R.id.sora109:{
				pageCurlView.gotoPage(603);
				break;
			}
				
	
			case R.id.sora110:{
				pageCurlView.gotoPage(603);
				break;
			}
				
	
			case R.id.sora111:{
				pageCurlView.gotoPage(603);
				break;
			}
				
	
			case R.id.sora112:{
				pageCurlView.gotoPage(604);
				break;
			}
				
	
			case R.id.sora113:{
				pageCurlView.gotoPage(604);
				break;
			}
				
	
			case R.id.sora114:{
				pageCurlView.gotoPage(604);
				break;
			}
				
			//gozaas
			case R.id.gozaa01:{
				// The gozaa ids start at page 1 and then step by about 20 pages, ending at 582 for
				// gozaa30.
				pageCurlView.gotoPage(1);
				break;
			}
			
			case R.id.gozaa02:{
				pageCurlView.gotoPage(22);
				break;
			}
			
			case R.id.gozaa03:{
				pageCurlView.gotoPage(42);
				break;
			}
			
			case R.id.gozaa04:{
				pageCurlView.gotoPage(62);
				break;
			}
			
			case R.id.gozaa05:{
				pageCurlView.gotoPage(82);
				break;
			}
			
			case R.id.gozaa06:{
				pageCurlView.gotoPage(102);
				break;
			}
			
			case R.id.gozaa07:{
				pageCurlView.gotoPage(121);
				break;
			}
			
			case R.id.gozaa08:{
				pageCurlView.gotoPage(142);
				break;
			}
			
			case R.id.gozaa09:{
				pageCurlView.gotoPage(162);
				break;
			}
			
			case R.id.gozaa10:{
				pageCurlView.gotoPage(182);
				break;
			}
			
			case R.id.gozaa11:{
				pageCurlView.gotoPage(201);
				break;
			}
			
			case R.id.gozaa12:{
				pageCurlView.gotoPage(222);
				break;
			}
			
			case R.id.gozaa13:{
				pageCurlView.gotoPage(242);
				break;
			}
			
			case R.id.gozaa14:{
				pageCurlView.gotoPage(262);
				break;
			}
			
			case R.id.gozaa15:{
				pageCurlView.gotoPage(282);
				break;
			}
			
			case R.id.gozaa16:{
				pageCurlView.gotoPage(302);
				break;
			}
			
			case R.id.gozaa17:{
				pageCurlView.gotoPage(321);
				break;
			}
			
			case R.id.gozaa18:{
				pageCurlView.gotoPage(342);
				break;
			}
			
			case R.id.gozaa19:{
				pageCurlView.gotoPage(362);
				break;
			}
			
			case R.id.gozaa20:{
				pageCurlView.gotoPage(382);
				break;
			}
			
			case R.id.gozaa21:{
				pageCurlView.gotoPage(401);
				break;
			}
			
			case R.id.gozaa22:{
				pageCurlView.gotoPage(422);
				break;
			}
			
			case R.id.gozaa23:{
				pageCurlView.gotoPage(442);
				break;
			}
			
			case R.id.gozaa24:{
				pageCurlView.gotoPage(462);
				break;
			}
			
			case R.id.gozaa25:{
				pageCurlView.gotoPage(482);
				break;
			}
			
			case R.id.gozaa26:{
				pageCurlView.gotoPage(502);
				break;
			}
			
			case R.id.gozaa27:{
				pageCurlView.gotoPage(521);
				break;
			}
			
			case R.id.gozaa28:{
				pageCurlView.gotoPage(542);
				break;
			}
			
			case R.id.gozaa29:{
				pageCurlView.gotoPage(562);
				break;
			}
			
			
			case R.id.gozaa30:{
				pageCurlView.gotoPage(582);
				break;
			}
			
			/*
			 * Goto Page 
			 * */		
			case R.id.gotoPage:{
			
				// Page dialog: a digits-only field prefilled with the current index, plus a
				// message when the index is above 0.
				AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
	            
				alertBuilder.setTitle(R.string.pageNumber);
	            
	            final EditText input = new EditText(this);
	            input.setInputType(InputType.TYPE_CLASS_NUMBER);
	            
	            input.setText(Integer.toString(pageCurlView.getmIndex()));
	            
				// Index 0 gets no message, so Quran.surah and Quran.juz are only asked about
				// indexes from 1 up.
				if (pageCurlView.getmIndex() > 0){
					String suraName = Quran.surah(pageCurlView.getmIndex()) ;
					String juz = Quran.juz(pageCurlView.getmIndex());
					
					alertBuilder.setMessage("Surah : ["+suraName+"]\nJuz : "+juz);
				}
	            
	            alertBuilder.setView(input);
	            
	            // On Ok the text is parsed and the view moved. Either button closes the dialog, as
	            // AlertDialog buttons dismiss it by default.
	            alertBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	            	
	                public void onClick(DialogInterface dialog, int whichButton) {
	                	
	                	try {
	                		
							// Empty text, or digits too large for an int, throw
							// NumberFormatException, which is printed and leaves the page
							// unchanged.
							Integer page = Integer.valueOf(input.getText().toString());
							// clamp to the last page
							if (page > lastPage - firstPage)
								page = lastPage - firstPage ;
							pageCurlView.gotoPage(page);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
	                }
	            });
	            alertBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	                
	            	public void onClick(DialogInterface dialog, int whichButton) {
	                  // Canceled.
	                }
	            });
	            alertBuilder.show();
				break;
			
			}
			
			/*
			 * book mark
			 * */
			case R.id.bookMark:
			{
				// Bookmark dialog: lists the stored bookmarks, adds a titled one for the current
				// page, jumps on a tap and deletes on a long press.
				dialog = new Dialog(this);				
				dialog.setContentView(R.layout.bookmark);
				dialog.setTitle(R.string.bookmark);
				dialog.setCancelable(true);
				
		        /*
		         * get saved bookmark(s)
		         * */
		        final SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		        bookmarks = settings.getString("bookmarks", "");
		        // split drops trailing empty strings, so "12!@@@!Fav P:30!@@@!" gives ["12", "Fav
		        // P:30"]. An empty stored string gives one empty entry, which the click handlers
		        // skip.
		        values = bookmarks.split("!@@@!");
		       
		        
		        /*
		         * set text
		         * */
		        final EditText txtMark = dialog.findViewById(R.id.txtMark);
		        // Prefilled with the current page number; if it is saved unchanged, it is stored
		        // as the bare number.
		        txtMark.setText(Integer.toString(pageCurlView.getmIndex()));
		        
		        /*
		         * save bookmark buuton
		         * */
		        Button btnAddMark = dialog.findViewById(R.id.btnAddmark);
		        // if button is clicked, close the custom dialog
		        btnAddMark.setOnClickListener(new OnClickListener() {
		            public void onClick(View v) {
		            	
		            	String title = txtMark.getText().toString();
		            	
		            	if (title.length() > 0){
		            		
		            		// A title other than the bare page number gets the page appended:
		            		// "Fav" on page 30 becomes "Fav P:30". The tap handler parses that
		            		// suffix back.
		            		if (!title.equals(Integer.toString(pageCurlView.getmIndex())))
		            			title = title + " P:"+ pageCurlView.getmIndex();
		            		
		            		// isNew stays true while title is not already in values; it turns
		            		// false on the first match, and only then is nothing saved.
		            		boolean isNew = true;
		            		
		            		// The comparison uses the fully formed title, so the same text saved
		            		// on another page counts as new.
		            		for(int i=0;i<values.length;i++){
		            			if (values[i].equals(title)){
		            				isNew = false;
		            				break;
		            			}
		            		}
		            		
		            		if (isNew){
		            	        SharedPreferences.Editor localEditor = settings.edit();
		            	        // If the stored string holds a separator past position 0, the
		            	        // entry is appended. Otherwise the string starts over as the title
		            	        // followed by the separator, as with an empty string, where
		            	        // lastIndexOf returns -1.
		            	        localEditor.putString("bookmarks", bookmarks.lastIndexOf("!@@@!") >0 ? bookmarks+title+"!@@@!" : title+"!@@@!" );
		            	        localEditor.commit();
		            	        
		            	        Toast.makeText(getBaseContext(), "Title has added.", Toast.LENGTH_LONG).show();
		            		}else{
		            			Toast.makeText(getBaseContext(), "Title already exist.", Toast.LENGTH_LONG).show();
		            		}
		            		
		            	     // values and the adapter are not updated here; the dialog closes, and
		            	     // its next opening reads the new string.
		            	     dialog.cancel();
		         		}else{
		         			Toast.makeText(getBaseContext(), "Please enter title.", Toast.LENGTH_LONG).show();
		         		}
		            }
		        });
		        
		        /*
		         * cancel buuton
		         * */
		        Button btnCancel = dialog.findViewById(R.id.btnCancel);
		        // if button is clicked, close the custom dialog
		        btnCancel.setOnClickListener(new OnClickListener() {
		            public void onClick(View v) {
		            	dialog.cancel();
		            }
		        });

		        /*
		         * set list 
		         * */
		        
		        ListView listView = dialog.findViewById(R.id.mylist);
		        
		        // The list shows values directly, so each row is one stored entry.
		        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,android.R.id.text1,values);
		         
		        listView.setAdapter(adapter);		        
		        
		        /*
		         * add on item click
		         * */
		        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		            public void onItemClick(AdapterView<?> a, View v, int i, long id) {
		            	
		            	String mark = adapter.getItem(i);		            	
				    	int page;
				    	
		            	// Empty rows, such as the one from an empty bookmark string, do nothing
		            	// and leave the dialog open.
		            	if (mark != null && !mark.equals("")){
		            		
		            		// An entry containing P: is read from just after its last P:, so "Fav
		            		// P:30" gives 30; a bare entry such as "12" is parsed whole.
		            		if (mark.contains("P:"))
		            			page = Integer.parseInt(mark.substring(mark.lastIndexOf("P:")+2,mark.length()));
		            		else
		            			page = Integer.parseInt(mark);
		            		pageCurlView.gotoPage(page);
		            		
		            		dialog.cancel();
		            	}
		            }
		        });
		        
		        /*
		         * long click handler
		         * */
		        
		        listView.setOnItemLongClickListener(new OnItemLongClickListener(){

					public boolean onItemLongClick(AdapterView<?> adapterView,
							View view, int i, long l) {
						
		            	final String mark = adapter.getItem(i);
		            	if (mark != null && !mark.equals(""))
		            	{
			      
			            	// A long press asks before deleting. The title is the item text, and
			            	// the confirm handler removes every entry equal to it.
			            	AlertDialog.Builder alertDialog = new AlertDialog.Builder(CymeVio.this);
			            	alertDialog.setTitle(mark);
			            	alertDialog.setMessage("Delete from bookmarks");
			            	alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					            	
					            	public void onClick(DialogInterface dialog, int whichButton) {
					            
					            		String entry;
					            		String remainingBookmarks="";
					            		
					            		// Sized for one removal. Kept entries are copied in order,
					            		// skipping matches, while the string form is rebuilt with
					            		// a separator after each kept entry.
					            		String[] remainingValues = new String[values.length -1];
					            		int p = 0;
					            		
					            		for(int i=0;i<values.length;i++){
					            			
					            			entry = values[i];
					            			if (!entry.equals(mark)){
					            				remainingValues[p] = entry;
			            				        remainingBookmarks += entry+"!@@@!";
			            				        p++;
					            			}
					            		}
					            		
					            		// The stored string and the in-memory bookmarks and values
					            		// are all replaced, so later adds in this dialog check
					            		// against the shorter list.
					            		SharedPreferences.Editor localEditor = settings.edit();
					            		localEditor.putString("bookmarks", remainingBookmarks);
			            				localEditor.commit();
			            				
					            		bookmarks = remainingBookmarks;
					            		
					            		values = remainingValues;
					            		
					            		// A new adapter over the new array is set on the list, so
					            		// later taps and long presses read from it.
					            		adapter = new ArrayAdapter<String>(CymeVio.this, android.R.layout.simple_list_item_1,android.R.id.text1,values);
					            		listView.setAdapter(adapter);
					            		
		            					listView.invalidateViews();
		            			        
					            	}
					            });
					            alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					            	public void onClick(DialogInterface dialog, int whichButton) {
					                  // Canceled.
					                }
					            });
					            alertDialog.show();
		            	}
		            	// Returning true consumes the long press, so no tap is delivered for it as
		            	// well.
		            	return true;
					}});
		        
		        dialog.show();
				break;
			}
			/*
			 * rest 
			 * */
			case R.id.reset:
				// Restores the full-page view with a centred pan and zoom 1; the item is only
				// shown when not in landscape.
				this.resetZoomState();
				break;
			
			/*
			 * goto Ayah
			 * */
			case R.id.gotoAyah:{
			
				// Ayah dialog: a spinner over Quran.names and a number field, resolved to a page
				// through Quran.page.
				dialog = new Dialog(this);
				
				dialog.setContentView(R.layout.ayah);
				dialog.setTitle(R.string.pageAyah);
				dialog.setCancelable(true);
				///sura
				Spinner surahs = dialog.findViewById(R.id.surahs);
				adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, Quran.names) ;  
				
				surahs.setAdapter(adapter);
				
				// The spinner is preset from Quran.surahNumber for the current index, but only
				// when that index is above 0. At index 0 the first item stays selected.
				if (pageCurlView.getmIndex() > 0){
					int suraNumber = Quran.surahNumber(pageCurlView.getmIndex())  ;
					surahs.setSelection(suraNumber);
				}
				
				///Ayah
				final EditText txtAyah = dialog.findViewById(R.id.txtAyah);
				// The number field is set to digits only.
				txtAyah.setInputType(InputType.TYPE_CLASS_NUMBER);
		        
				Button btnGo = dialog.findViewById(R.id.btnGo);
		        // if button is clicked, close the custom dialog
				btnGo.setOnClickListener(new OnClickListener() {
		            public void onClick(View v) {
						try {
		            		
							Integer ayah = Integer.valueOf(txtAyah.getText().toString());
							// The spinner position is zero-based, so 1 is added before calling
							// Quran.page. Picking the third item and typing 5 asks for (3, 5).
							int page = Quran.page(surahs.getSelectedItemPosition()+1, ayah);
							
							// Only pages 1 to 604 are accepted and close the dialog; any other
							// result shows a toast and keeps the dialog open.
							if (page > 0 && page < 605){
								pageCurlView.gotoPage(page);								
									
								dialog.cancel();
							}else
								Toast.makeText(getBaseContext(), "Invalid ayah.", Toast.LENGTH_LONG).show();
								
						} catch (NumberFormatException e) {
							// Empty text ends here; the error is only printed, and the dialog
							// stays open.
							e.printStackTrace();
						}
		            }
		        });
				
				Button btnCancelAyah = dialog.findViewById(R.id.btnCancel);
		        // if button is clicked, close the custom dialog
				btnCancelAyah.setOnClickListener(new OnClickListener() {
		            public void onClick(View v) {
		            	dialog.cancel();
		            }
		        });
				dialog.show();
				break;
			}
		}
		return true;
	}

	private void resetZoomState() {
		// Centres the pan at 0.5, 0.5, sets zoom 1 and clears both the zoom and landscape flags
		// before notifying the zoom state's observers, so they see all changes together.
		this.mZoomControl.getZoomState().setPanX(0.5f);
		this.mZoomControl.getZoomState().setPanY(0.5f);
		this.mZoomControl.getZoomState().setZoom(1f);
		this.mZoomControl.setIsZoom(false);
		this.mZoomControl.setIsLandscape(false);
		this.mZoomControl.getZoomState().notifyObservers();
	}

	private void landscapeState() {
		final int h = getWindowManager().getDefaultDisplay().getHeight();
		final int w = getWindowManager().getDefaultDisplay().getWidth();
		this.mZoomControl.setIsLandscape(true);
		// The zoom factor is the width-to-height ratio times 1.6. A 1280 by 800 display gives 1.6
		// times 1.6, about 2.56. The cast keeps the division from being integer division.
		this.mZoomControl.zoom((float) w / h * 1.6f, 0, 0);
	}
	
	private void end() {
		// Requests a garbage collection and then kills the app's own process by its pid.
		System.gc();
		Process.killProcess(Process.myPid());
		finish();
	}
	
}
