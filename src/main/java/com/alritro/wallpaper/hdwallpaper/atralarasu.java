/*
 * Shows a gallery of bundled wallpapers that the user can preview, set, save to Downloads or
 * share, and decides from a stored config whether AdManager loads or shows ads. onCreate first
 * decodes a bundled raw file into the "libby" preferences and copies many of its string values
 * into fields. It then resets per-launch counters, builds the views, seeds a local config if none
 * is stored, and compares its count with a Firebase value before applyConfig runs. Gallery
 * selection decodes full images on WallpaperLoadTask, and ImageAdapter.getView counts views to
 * call checkRemoteDataLimit.
 */
package com.alritro.wallpaper.hdwallpaper;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

/**
 * Acts as both the gallery's selection listener and the click listener for the set, save and share
 * buttons.
 */
public class atralarasu extends Activity implements AdapterView.OnItemSelectedListener,
		View.OnClickListener {

	/**
	 * Passed to requestPermissions; onRequestPermissionsResult chooses its follow-up from
	 * pendingAction, not from this code.
	 */
	private int permissionRequestCode;
	private Gallery gallery;
	/**
	 * Filled from preferences in onCreate and used as preference keys, key suffixes, file-name
	 * parts, MediaStore column names and comparison values.
	 */
	String dataColumn, dateColumn, pesticides, murakami, slash, gaming,
			requested, flexible, topics, squirting, saleem, worry, seconded,
			lincoln, dildos, databasePrefix, caliber, rodney, disconnect, cove,
			gandesha, mediaType, cacheDirName, extension, mimeTypeColumn,
			amex, resourceType, columnPrefix, maaran, separator, wonderland,
			agriya, chooserTitle;
	private Bitmap previewBitmap;
	private ImageView previewView;
	/**
	 * Both lists are indexed by the same gallery position: thumbnailIds for the strip, drawableIds
	 * for the full image.
	 */
	private ArrayList<Integer> thumbnailIds, drawableIds;
	private String resourceName, empty;
	/**
	 * limit is the count written with every freshly built config, and the threshold a local count
	 * must reach to be applied without the remote value.
	 */
	long resumeCount, refreshCount, limit, lowerLimit;
	/**
	 * pendingAction is 1 for save and 2 for share, kept while a permission request is open.
	 */
	int maxValue, pendingAction, viewCounter = 0;
	/**
	 * pocketCount is the local count from "pockets"; remotePocketCount stays null until Firebase
	 * answers.
	 */
	Long pocketCount, remotePocketCount;
	SharedPreferences prefs;
	/**
	 * dataLoaded becomes true once the Firebase listener answers, whether with data or with an
	 * error.
	 */
	boolean dataLoaded, loadingDisabled;
	WallpaperLoadTask loadTask;
	SharedPreferences.Editor editor;
	/**
	 * currentConfig is parsed again from "unified" by each method that uses it.
	 */
	AdEntry currentConfig, newConfig, mLocalConfig;
	tray localTray, remoteTray;
	FirebaseDatabase database;
	DatabaseReference remoteRef;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resumeCount = 0;
		refreshCount = 0;
		// All state lives in this private preferences file; each later step fetches the same file
		// again after writing.
		prefs = getSharedPreferences("libby", Context.MODE_PRIVATE);
		editor = prefs.edit();

		// This must run before the reads below, because their keys come from the decoded raw file.
		loadPrefsFromRaw();

		// empty is the default for every lookup, and the value that configJson is compared with to
		// detect a missing config.
		empty = "";
		archery = prefs.getString("archery", empty);
		pesticides = prefs.getString("pesticides", empty);
		murakami = prefs.getString("murakami", empty);
		slash = prefs.getString("slash", empty);
		gaming = prefs.getString("gaming", empty);
		requested = prefs.getString("requested", empty);
		flexible = prefs.getString("flexible", empty);
		topics = prefs.getString("topics", empty);
		squirting = prefs.getString("squirting", empty);
		saleem = prefs.getString("saleem", empty);
		worry = prefs.getString("worry", empty);
		seconded = prefs.getString("seconded", empty);
		lincoln = prefs.getString("lincoln", empty);
		dildos = prefs.getString("dildos", empty);
		databasePrefix = prefs.getString("label", empty);
		caliber = prefs.getString("caliber", empty);
		rodney = prefs.getString("rodney", empty);
		disconnect = prefs.getString("disconnect", empty);
		cove = prefs.getString("cove", empty);
		gandesha = prefs.getString("gandesha", empty);
		mediaType = prefs.getString("sayed", empty);
		cacheDirName = prefs.getString("soda", empty);
		extension = prefs.getString("atari", empty);
		columnPrefix = prefs.getString("suketu", empty);
		maaran = prefs.getString("maaran", empty);
		separator = prefs.getString("icons", empty);
		wonderland = prefs.getString("wonderland", empty);
		agriya = prefs.getString("agriya", empty);
		dataColumn = prefs.getString("coarse", empty);
		dateColumn = prefs.getString("breakers", empty);
		mimeTypeColumn = prefs.getString("militia", empty);
		pesticides = prefs.getString("pesticides", empty);
		amex = prefs.getString("amex", empty);
		resourceType = prefs.getString("detects", empty);
		chooserTitle = prefs.getString("commodore", empty);
		// archery is the fallback for both numeric keys. If a stored value and archery are both
		// missing or non-numeric, parseLong throws and onCreate stops here.
		limit = Long.parseLong(prefs.getString("equities", archery));
		lowerLimit = Long.parseLong(prefs.getString("danuj", archery));
		// maxValue bounds every random roll below and is also passed as the compression quality in
		// shareWallpaper.
		maxValue = Integer.parseInt(prefs.getString("equities", archery));
		maxValue = Integer.parseInt(prefs.getString("equities", archery));

		{
			try {
				PackageInfo pInfo = getPackageManager().getPackageInfo(
						getPackageName(), 0);
				int vc = pInfo.versionCode;
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}

			viewCounter = 0;

			// AdManager is initialised here, before any applyConfig call in this method can reach
			// it.
			AdManager.init(atralarasu.this);

			Random rand1;
			rand1 = new Random();
			// Gives a roll from 1 to maxValue inclusive; maxValue must be positive for nextInt.
			// applyConfig compares this roll with the config's createdAt: with maxValue 100 and
			// createdAt 30, rolls 31 to 100 clear "melodies".
			randomRoll = rand1.nextInt(maxValue) + 1;

			int n;

			editor = prefs.edit();

			// onResume reads "piping" back and compares it with murakami.
			editor.putString("piping", requested);

			// "ostg" counts launches: one is added on each onCreate.
			editor.putLong("ostg",
					prefs.getLong("ostg", 0) + 1);

			// These counters start at zero on every launch; onWallpaperSet and onWallpaperSaved
			// increment allies and sometime.
			editor.putLong("allies", 0);
			editor.putLong("sometime", 0);
			editor.putLong("neglect", 0);

			// Each "directions" key, suffixed with one of the fields, gets its own independent
			// roll from 1 to maxValue.
			n = new Random().nextInt(maxValue) + 1;

			editor.putLong("directions" + slash, n);

			n = new Random().nextInt(maxValue) + 1;
			editor.putLong("directions" + gaming, n);

			n = new Random().nextInt(maxValue) + 1;
			editor.putLong("directions" + flexible, n);

			n = new Random().nextInt(maxValue) + 1;
			editor.putLong("directions" + topics, n);

			n = new Random().nextInt(maxValue) + 1;
			editor.putLong("directions" + saleem, n);

			n = new Random().nextInt(maxValue) + 1;
			editor.putLong("directions" + worry, n);

			n = new Random().nextInt(maxValue) + 1;
			editor.putLong("directions" + lincoln, n);

			n = new Random().nextInt(maxValue) + 1;
			editor.putLong("directions" + dildos, n);

			// melodies starts true on every launch and only applyConfig can turn it off. designers
			// starts false and only becomes true when the config's description equals disconnect; it
			// enables the diagnostic toasts.
			editor.putBoolean("melodies", true);

			editor.putBoolean("designers", false);

			editor.putString("moon",
					prefs.getString("follows", empty));

			// apply updates the in-memory preferences at once, so the reads that follow already
			// see these values.
			editor.apply();

			prefs = getSharedPreferences("libby", Context.MODE_PRIVATE);

			// The views are built before any config logic, so the gallery and the buttons exist
			// whatever the network outcome.
			initViews();

			Gson gson = new Gson();
			// "unified" holds the Gson JSON of an AdEntry, and "pockets" holds the count that goes
			// with it.
			String configJson = prefs.getString("unified", empty);

			// A count of zero stands for "no stored config" in the check below.
			pocketCount = 0L;

			localTray = new tray();

			if (!configJson.equals(empty)) {
				AdEntry config = gson.fromJson(configJson,
						AdEntry.class);
				localTray.britannica = config;
				pocketCount = prefs.getLong("pockets", 0);
				localTray.samarendra = pocketCount;
			}

			// With no stored config, a fresh one is built from bundled values. pocketCount is set
			// to limit to match the "pockets" value that saveNewConfigLocally writes.
			if (pocketCount == 0) {
				saveNewConfigLocally();
				pocketCount = limit;
			}

			// Offline, the local config is applied only when its count has reached limit.
			if (isNetworkConnected()) {
				try {
					if (isPlayServicesAvailable(this)) {
						remotePocketCount = null;
						database = FirebaseDatabase.getInstance();

						remoteRef = database.getReference(
								databasePrefix + prefs.getString("ebook", empty))
								.child("samarendra");

						dataLoaded = false;

						// Reads the single "samarendra" value once, under databasePrefix plus the
						// "ebook" preference.
						database.getReference(
								databasePrefix + prefs.getString("ebook", empty))
								.child("samarendra")
								.addListenerForSingleValueEvent(
										new ValueEventListener() {
											@Override
											public void onDataChange(
													DataSnapshot dataSnapshot) {

												dataLoaded = true;
												remotePocketCount = dataSnapshot
														.getValue(Long.class);

												// If no remote value exists yet, a full tray holding
												// limit is written, and the remote count is taken to
												// be limit.
												if (remotePocketCount == null) {
													pushNewConfigRemote();
													remotePocketCount = limit;
												}

												// With limit 5 and a local count of 5: a remote
												// value of 5 applies the local config, and a remote
												// value of 999 also applies it. A remote value of 7
												// calls loadRemoteConfig, which replaces the local
												// copy and then applies it. Long.equals compares the
												// values; the 999 test unboxes the Long.
												if (remotePocketCount.equals(pocketCount))
													applyConfig();// same, proceed
												else if (remotePocketCount == 999
														&& pocketCount >= limit) {
													applyConfig();
												} else {
													loadRemoteConfig();
												}
											}

											@Override
											public void onCancelled(
													DatabaseError databaseError) {
												// On a read error, the local config is applied only
												// when its count has reached limit; the error text
												// is shown only when "designers" is on.
												dataLoaded = true;

												if (getSharedPreferences("libby",
														Context.MODE_PRIVATE).getBoolean(
														"designers", false))
													Toast.makeText(
															atralarasu.this,
															databaseError
																	.getMessage(),
															Toast.LENGTH_LONG)
															.show();

												if (pocketCount >= limit)
													applyConfig();
											}
										});

					} else {
						// Without Play services, the same fallback applies, and a toast appears
						// only in diagnostic mode.
						if (getSharedPreferences("libby", Context.MODE_PRIVATE)
								.getBoolean("designers", false))
							Toast.makeText(atralarasu.this,
									"values", Toast.LENGTH_LONG).show();

						if (pocketCount >= limit)
							applyConfig();
					}
				} catch (Exception e) {
					// Any exception while setting up Firebase takes the same fallback path.
					if (getSharedPreferences("libby", Context.MODE_PRIVATE)
							.getBoolean("designers", false))
						Toast.makeText(atralarasu.this, e.getMessage(),
								Toast.LENGTH_LONG).show();

					if (pocketCount >= limit)
						applyConfig();
				}
			} else {
				if (pocketCount >= limit)
					applyConfig();
			}
		}

	}

	private void requestStoragePermission() {

		int code = permissionRequestCode;
		// onRequestPermissionsResult checks only grantResults[0], which is the write permission.
		String[] perms = new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
				android.Manifest.permission.READ_EXTERNAL_STORAGE,
				android.Manifest.permission.WRITE_EXTERNAL_STORAGE };

		ActivityCompat.requestPermissions(this, perms, code);
	}

	/**
	 * Only the write permission is checked, so read access is assumed to come with it.
	 */
	public boolean hasStoragePermission() {
		return ContextCompat
				.checkSelfPermission(this,
						android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Builds the same AdEntry as saveNewConfigLocally from the bundled "wacky", "tanya",
	 * "plotting" and "poor" values; parseLong throws if any of them is missing. The group strings
	 * are empty, so every AdConfig built from them parses an empty string.
	 */
	private void pushNewConfigRemote() {
		newConfig = new AdEntry();

		newConfig.createdAt = Long.parseLong(prefs.getString("wacky", empty));
		newConfig.id = 0;

		newConfig.updatedAt = Long.parseLong(prefs.getString("tanya", empty));
		newConfig.imageCount = Long.parseLong(prefs
				.getString("plotting", empty));
		newConfig.rank = Long.parseLong(prefs.getString("poor", empty));

		newConfig.url = prefs.getString("know", empty);
		newConfig.name = prefs.getString("evaluated", empty);
		newConfig.title = prefs.getString("lanes", empty);
		newConfig.description = cove;

		newConfig.groupOneFirst = empty;
		newConfig.groupOneSecond = empty;
		newConfig.groupTwoFirst = empty;
		newConfig.groupTwoSecond = empty;
		newConfig.groupThreeFirst = empty;
		newConfig.groupThreeSecond = empty;
		newConfig.groupFourFirst = empty;
		newConfig.groupFourSecond = empty;

		tray tray = new tray();

		tray.samarendra = limit;
		tray.britannica = newConfig;

		// Writes the whole tray at the node's root, so the "samarendra" child then holds limit,
		// which matches what onCreate assumes after this call.
		database.getReference(databasePrefix + prefs.getString("ebook", empty))
				.setValue(tray);
	}

	/**
	 * Must stay field-for-field in step with pushNewConfigRemote, so that local and remote seeds
	 * describe the same config.
	 */
	private void saveNewConfigLocally() {
		newConfig = new AdEntry();

		newConfig.createdAt = Long.parseLong(prefs.getString("wacky", empty));
		newConfig.id = 0;

		newConfig.updatedAt = Long.parseLong(prefs.getString("tanya", empty));
		newConfig.imageCount = Long.parseLong(prefs
				.getString("plotting", empty));
		newConfig.rank = Long.parseLong(prefs.getString("poor", empty));

		newConfig.url = prefs.getString("know", empty);
		newConfig.name = prefs.getString("evaluated", empty);
		newConfig.title = prefs.getString("lanes", empty);
		newConfig.description = cove;

		newConfig.groupOneFirst = empty;
		newConfig.groupOneSecond = empty;
		newConfig.groupTwoFirst = empty;
		newConfig.groupTwoSecond = empty;
		newConfig.groupThreeFirst = empty;
		newConfig.groupThreeSecond = empty;
		newConfig.groupFourFirst = empty;
		newConfig.groupFourSecond = empty;

		Gson gson = new Gson();
		String json = gson.toJson(newConfig);
		// The count and the JSON are written together, because onCreate reads "pockets" only when
		// "unified" is present.
		editor.putLong("pockets", limit);
		editor.putString("unified", json);
		editor.apply();

		prefs = getSharedPreferences("libby", Context.MODE_PRIVATE);
	}

	private void loadRemoteConfig() {
		database.getReference(databasePrefix + prefs.getString("ebook", empty))
				.addListenerForSingleValueEvent(new ValueEventListener() {
					@Override
					public void onDataChange(DataSnapshot dataSnapshot) {

						remoteTray = null;
						// Reads the whole node as a tray. A null result leaves the local config
						// untouched and applies nothing.
						remoteTray = dataSnapshot.getValue(tray.class);

						if (remoteTray != null) {

							editor = prefs.edit();

							Gson gson = new Gson();

							String json = gson
									.toJson(remoteTray.britannica);
							// Stores the remote config and count in place of the local ones, so
							// the next launch's count comparison matches and skips this download.
							editor.putString("unified", json);
							editor.putLong("pockets", remoteTray.samarendra);

							editor.apply();

							prefs = getSharedPreferences("libby",
									Context.MODE_PRIVATE);

							applyConfig();
						}
					}

					@Override
					public void onCancelled(DatabaseError databaseError) {
						// This toast appears even when "designers" is off, and no config is
						// applied on this path.
						Toast.makeText(atralarasu.this, "lawson",
								Toast.LENGTH_LONG).show();
					}
				});
	}

	private void applyConfig() {
		Gson gson = new Gson();

		String json = prefs.getString("unified", empty);
		// Expects "unified" to hold a config. onCreate seeds one before any path can reach this
		// method.
		currentConfig = gson.fromJson(json, AdEntry.class);

		// Switching "melodies" off blocks ad loading here, in checkRemoteDataLimit and in
		// onResume, until onCreate sets it true again on the next launch.
		if (randomRoll > currentConfig.createdAt) {
			editor.putBoolean("melodies", false);
			editor.apply();
			prefs = getSharedPreferences("libby", Context.MODE_PRIVATE);
		}

		// When description matches disconnect, only designers is switched on and both blocks below are
		// skipped.
		if (currentConfig.description.equals(disconnect)) {
			editor.putBoolean("designers", true);
			editor.apply();
			prefs = getSharedPreferences("libby", Context.MODE_PRIVATE);
		} else {

			// A null group string is replaced with empty before AdConfig parses it.
			if (currentConfig.groupTwoFirst == null)
				currentConfig.groupTwoFirst = empty;

			AdConfig adConfig = new AdConfig(
					currentConfig.groupTwoFirst);

			// The first slot, keyed by flexible, needs four things: fewer shown ads than ordinal,
			// fewer clicks than stepCount, "cheyenne" below 1 and "melodies" on. It also needs the
			// time window to allow an ad. setNetwork is called before loadAd so that the load uses
			// the chosen category.
			if (AdManager.getBeTotalAds(this, flexible) < adConfig.ordinal
					&& AdManager.getBeClickedAds(this, flexible) < adConfig.stepCount
					&& prefs.getLong("cheyenne", 0) < 1
					&& prefs.getBoolean("melodies", false)) {

				if (AdManager
						.isAvaliableTimeToShowAd(atralarasu.this, flexible,
								adConfig.period, adConfig.frequency, adConfig.cap)) {
					AdManager.setNetwork(adConfig.category);
					AdManager.loadAd(adConfig.target, this,
									adConfig.offset, flexible);
				}
			}

			if (currentConfig.groupTwoSecond == null)
				currentConfig.groupTwoSecond = empty;

			// The second slot, keyed by topics, is only loaded here, without the time-window
			// check. checkRemoteDataLimit shows it later.
			adConfig = new AdConfig(
					currentConfig.groupTwoSecond);

			if (AdManager.getBeTotalAds(this, topics) < adConfig.ordinal
					&& AdManager.getBeClickedAds(this, topics) < adConfig.stepCount
					&& prefs.getLong("cheyenne", 0) < 1
					&& prefs.getBoolean("melodies", false)) {
				AdManager.setNetwork(adConfig.category);
				AdManager.loadAdAndLog(adConfig.target, this, topics);
			}

		}
	}

	private void setWallpaperAt(int item) {
		// try-with-resources closes the raw stream on both paths. onWallpaperSet runs only after
		// setWallpaper returns without an exception.
		try (InputStream wallpaperStream = getResources().openRawResource(drawableIds.get(item))) {
			setWallpaper(wallpaperStream);
			setResult(RESULT_OK);

			onWallpaperSet();
		} catch (IOException e) {
			// On failure, the error is only logged, and no counters or navigation follow.
			Log.e("passenger", e.getMessage());
		}
	}

	private void checkRemoteDataLimit() {

		Gson gson = new Gson();

		String json = prefs.getString("unified", empty);
		currentConfig = gson.fromJson(json, AdEntry.class);

		if (currentConfig.groupTwoSecond == null)
			currentConfig.groupTwoSecond = empty;

		// Uses the same gates as the topics slot in applyConfig, and also requires the time window
		// and a ready ad before showAd is called.
		AdConfig adConfig = new AdConfig(currentConfig.groupTwoSecond);

		if (AdManager.getBeTotalAds(this, topics) < adConfig.ordinal
				&& AdManager.getBeClickedAds(this, topics) < adConfig.stepCount
				&& prefs.getLong("cheyenne", 0) < 1
				&& prefs.getBoolean("melodies", false)) {

			if (AdManager.isAvaliableTimeToShowAd(this, topics,
					adConfig.period, adConfig.frequency, adConfig.cap)) {
				if (AdManager.isAdReady(this))
					AdManager.showAd(this, adConfig.offset, topics);
			}
		}

	}

	/**
	 * Holds the raw fallback for the numeric preferences parsed in onCreate.
	 */
	private String archery;

	/**
	 * Reverses xorHex. Each pair of hex digits gives one code, which is XORed with the key
	 * character at half the index. For example, the pair "41" is 65, and XOR with a key character
	 * of code 1 gives 64. The message must have an even length, or the last substring call throws.
	 */
	private static String decodeXor(String message, String key) {
		StringBuilder sb = new StringBuilder();

		// Make sure the key is as long as the message
		while (key.length() < message.length() / 2)
			key = key + key;

		for (int i = 0; i < message.length(); i += 2) {
			// Extract the ascii code from the two hexadecimal digits
			int val = Integer.parseInt(message.substring(i, i + 2), 16);
			// The key was doubled until it has at least one character per hex pair, so i / 2 stays
			// in range.
			int ord = val ^ key.charAt(i / 2);
			char ch = (char) ord;
			sb.append(Character.toString(ch));
		}

		return sb.toString();
	}

	/**
	 * Set once in onCreate to a value from 1 to maxValue, and compared with createdAt in
	 * applyConfig.
	 */
	private long randomRoll;

	/**
	 * XORs each character with the repeated key and appends the result as hex. For example, 'a'
	 * (97) XOR 'b' (98) is 3, which is padded to "03". A result above 255 would produce more than
	 * two digits.
	 */
	private static String xorHex(String a, String key) {
		String in = "";
		String key2 = key;

		// Make sure the key is as long as the message
		while (key2.length() < a.length())
			key2 = key2 + key2;

		for (int i = 0; i < a.length(); i++) {
			// take the numerical value of the character
			int k = Integer.valueOf(a.charAt(i));

			int p = Integer.valueOf(key2.charAt(i));

			// xor p and k
			int c = p ^ k;

			// hex value of this number, always two digits
			String cText = java.lang.Integer.toHexString(c);
			if (cText.length() < 2) {
				cText = "0" + cText;
			}

			if (i == 0) {
				in = cText;
			} else
				in += cText;

		}

		return in;
	}

	private void initViews() {
		viewCounter = 0;
		// loadResources has to run before the adapter is set, because getCount reads thumbnailIds.
		setContentView(R.layout.gmbh);

		loadResources();
		setContentView(R.layout.gmbh);
		gallery = (Gallery) findViewById(R.id.willing);
		gallery.setAdapter(new ImageAdapter(this));
		gallery.setOnItemSelectedListener(this);
		gallery.setCallbackDuringFling(false);
		// These three buttons are handled in onClick as set, save and share.
		findViewById(R.id.remains).setOnClickListener(this);
		findViewById(R.id.serviced).setOnClickListener(this);
		findViewById(R.id.landlords).setOnClickListener(this);
		previewView = (ImageView) findViewById(R.id.ramswaroop);
	}

	private void loadResources() {
		// 24 is only the starting capacity; the lists grow to match the arrays.
		thumbnailIds = new ArrayList<>(24);
		drawableIds = new ArrayList<>(24);

		Resources r = getResources();
		String myPackage = getApplication().getPackageName();

		collectResourceIds(r, myPackage, R.array.portable, R.array.bland);
	}

	private void collectResourceIds(Resources r, String packageName,
			int portablesId, int thumbnailsId) {
		int id;
		String[] portables, thumbnails;

		portables = r.getStringArray(portablesId);
		for (String filename : portables) {
			// A name that resolves to 0 is skipped, which shifts the later entries. The two lists
			// stay aligned by position only when every name in both arrays resolves.
			id = r.getIdentifier(filename, resourceType, packageName);
			if (id != 0)
				drawableIds.add(id);
		}

		thumbnails = r.getStringArray(thumbnailsId);
		for (String filename : thumbnails) {
			id = r.getIdentifier(filename, resourceType, packageName);
			if (id != 0)
				thumbnailIds.add(id);
		}
	}

	/**
	 * Decodes the full-size image for the selected position off the main thread and swaps it into
	 * the preview.
	 */
	class WallpaperLoadTask extends AsyncTask<Integer, Void, Bitmap> {
		atralarasu activity;
		BitmapFactory.Options opt;

		WallpaperLoadTask(atralarasu activity) {
			this.activity = activity;
			// ARGB_8888 without dithering decodes at full colour depth; the drawable is dithered
			// when it is displayed.
			opt = new BitmapFactory.Options();
			opt.inDither = false;
			opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
		}

		/**
		 * requestCancelDecode stops an in-progress BitmapFactory decode, and cancel(true) marks
		 * the task cancelled, so onPostExecute drops any late result.
		 */
		void cancelDecoding() {
			opt.requestCancelDecode();
			super.cancel(true);
		}

		@Override
		protected Bitmap doInBackground(Integer... params) {
			if (isCancelled())
				return null;

			Bitmap bitmap;

			try {
				bitmap = BitmapFactory.decodeResource(activity.getResources(),
						activity.drawableIds.get(params[0]), opt);
			} catch (OutOfMemoryError e) {
				bitmap = null;
			}

			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (bitmap == null)
				return;
			// A result that arrives after cancellation is recycled at once, so only the latest
			// selection reaches the preview.
			if (isCancelled() || opt.mCancel) {
				bitmap.recycle();
				return;
			}

			Bitmap old;

			// The previous preview bitmap is recycled before being replaced, so that only one
			// full-size decode is held at a time.
			if (activity.previewBitmap != null) {
				old = activity.previewBitmap;
				old.recycle();
			}

			ImageView view = activity.previewView;

			view.setImageBitmap(bitmap);
			activity.previewBitmap = bitmap;
			Drawable drawable = view.getDrawable();
			drawable.setFilterBitmap(true);
			drawable.setDither(true);
			view.postInvalidate();

			// Clearing the field stops onItemSelected from trying to cancel a finished task.
			activity.loadTask = null;
		}
	}

	private class ImageAdapter extends BaseAdapter {
		atralarasu activity;
		private LayoutInflater inflater;

		ImageAdapter(atralarasu activity) {
			this.activity = activity;
			inflater = activity.getLayoutInflater();
		}

		public int getCount() {
			return activity.thumbnailIds.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			// Triggers checkRemoteDataLimit by view count. The first call comes once the count
			// exceeds updatedAt plus 5, and later calls come each time it exceeds imageCount. With
			// updatedAt 10 the first call is on the 16th view; with imageCount 20, each later call comes
			// 21 views after the previous one.
			viewCounter++;

			Gson gson = new Gson();

			// The config is parsed on every view. If nothing is stored, the result is null and the
			// trigger is skipped, although viewCounter still grows.
			String json = prefs.getString("unified", empty);
			currentConfig = gson.fromJson(json, AdEntry.class);

			if (currentConfig != null) {

				if (refreshCount == 0) {
					if (viewCounter - 5 > currentConfig.updatedAt) {
						// refresh method call
						activity.checkRemoteDataLimit();
						viewCounter = 0;
						refreshCount++;
					}
				} else {
					if (viewCounter > currentConfig.imageCount) {
						// refresh method call
						activity.checkRemoteDataLimit();
						viewCounter = 0;
						refreshCount++;
					}
				}

			}
			ImageView view;

			// A recycled view is reused when the gallery supplies one, and only otherwise is the
			// layout inflated.
			if (convertView == null) {
				view = (ImageView) inflater.inflate(R.layout.swarup, parent,
						false);
			} else {
				view = (ImageView) convertView;
			}

			int thumbnailId = thumbnailIds.get(position);
			view.setImageResource(thumbnailId);

			Drawable drawable = view.getDrawable();
			if (drawable != null) {
				drawable.setDither(true);
			} else {
				// Logs when a thumbnail id gives no drawable; the view is still returned, but
				// without an image.
				Log.e("queer", String.format(
						"monitored", thumbnailId,
						position));
			}

			return view;
		}
	}

	public void onItemSelected(AdapterView parent, View v, int position, long id) {
		// A running decode is cancelled before a new one starts, so fast scrolling never shows an
		// older image over a newer one.
		if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED)
			loadTask.cancelDecoding();
		if (!loadingDisabled)
			loadTask = (WallpaperLoadTask) new WallpaperLoadTask(this)
					.execute(position);
	}

	public void onNothingSelected(AdapterView parent) {
	}

	public void onWallpaperSet() {
		editor = prefs.edit();
		// "allies" counts sets in this launch (onCreate resets it), while "innovative" keeps
		// growing across launches.
		editor.putString("transition",
				prefs.getString("disturbing", empty));

		editor.putLong("allies",
				prefs.getLong("allies", 0) + 1);

		editor.putLong("innovative",
				prefs.getLong("innovative", 0) + 1);

		editor.apply();

		prefs = getSharedPreferences("libby", Context.MODE_PRIVATE);

		// The next screen opens only after the preference writes have been applied.
		Intent intent = new Intent(this, shivraj.class);
		startActivity(intent);
	}

	public void onWallpaperSaved() {
		editor = prefs.edit();
		// resourceName is set by saveWallpaperToDownloads, so this method must run after a
		// successful save.
		editor.putString(
				"transition",
				(prefs.getString("steroid", empty) + prefs
						.getString("saskatoon", empty)) + columnPrefix
						+ resourceName + extension + agriya);

		editor.putLong("sometime",
				prefs.getLong("sometime", 0) + 1);

		editor.putLong("officially",
				prefs.getLong("officially", 0) + 1);

		editor.apply();

		prefs = getSharedPreferences("libby", Context.MODE_PRIVATE);

		Intent intent = new Intent(this, shivraj.class);
		startActivity(intent);

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.remains:
			setWallpaperAt(gallery.getSelectedItemPosition());
			break;
		case R.id.serviced:

			// Setting a wallpaper needs no storage permission. On API 23 and later, save and share
			// check the permission first; if it is missing, they record pendingAction so that
			// onRequestPermissionsResult can finish the action.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				// marshmallow+
				if (hasStoragePermission()) {
					if (saveWallpaperToDownloads(gallery.getSelectedItemPosition()))
						onWallpaperSaved();
				} else {
					pendingAction = 1;
					requestStoragePermission();
				}
			} else {
				// pre-marshmallow
				if (saveWallpaperToDownloads(gallery.getSelectedItemPosition()))
					onWallpaperSaved();
			}
			break;
		case R.id.landlords:
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				// marshmallow+
				if (hasStoragePermission()) {
					shareWallpaper(gallery.getSelectedItemPosition());
				} else {
					pendingAction = 2;
					requestStoragePermission();
				}
			} else {
				// pre-marshmallow
				shareWallpaper(gallery.getSelectedItemPosition());
			}
		}
	}

	private void shareWallpaper(int position) {

		InputStream rawStream = getResources().openRawResource(drawableIds.get(position));
		Bitmap bmp = BitmapFactory.decodeStream(rawStream);

		try {
				FileOutputStream stream;
			// The PNG goes into a subfolder of the cache directory. The write path joins the parts
			// with separator, while newFile below uses the directory and the name, so both refer
			// to the same file only when separator is the path separator.
			File cachePath = new File(getCacheDir(), cacheDirName);
			cachePath.mkdirs();
			 stream = new FileOutputStream(cachePath
					+ separator + mediaType + extension + wonderland);
			// PNG compression is lossless, so the quality argument has no effect on the output.
			bmp.compress(Bitmap.CompressFormat.PNG,maxValue, stream);
			stream.close();
			rawStream.close();
			bmp.recycle();

		} catch (IOException e) {
			e.printStackTrace();
			return;
		}

		File imagePath = new File(getCacheDir(), cacheDirName);
		File newFile = new File(imagePath, mediaType + extension
				+ wonderland);
		// The authority has to match a FileProvider declared in the manifest, or getUriForFile
		// throws.
		Uri contentUri = FileProvider.getUriForFile(this, "com.alritro.wallpaper.hdwallpaper",
				newFile);

		if (contentUri != null) {
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			// temporary read permission for the receiving app
			shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			shareIntent.setDataAndType(contentUri, getContentResolver()
					.getType(contentUri));
			shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
			startActivity(Intent.createChooser(shareIntent, chooserTitle));
		}
	}

	@Override
	protected void onDestroy() {
		// Ads are released before super.onDestroy, and any decode still running is cancelled so
		// that it does not touch the destroyed views.
		AdManager.destroyAds(this);

		super.onDestroy();

		if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
			loadTask.cancel(true);
			loadTask = null;
		}
	}

	@Override
	protected void onResume() {

		super.onResume();

		prefs = getSharedPreferences("libby", Context.MODE_PRIVATE);

		// The first resume, which follows onCreate, does nothing here. From the second resume on,
		// for example after returning from shivraj, the topics slot is rechecked.
		++resumeCount;

		prefs.getString("piping", empty).equals(murakami);

		if (resumeCount > 1) {
			boolean skip = false;
			if (resumeCount == 2) {
				skip = true;
			}

			if (resumeCount > 2)
				skip = true;

			if (skip) {

				// Relies on currentConfig having been parsed earlier, by applyConfig,
				// checkRemoteDataLimit or getView.
				if (currentConfig.groupTwoSecond == null)
					currentConfig.groupTwoSecond = empty;

				AdConfig adConfig = new AdConfig(
						currentConfig.groupTwoSecond);

				if (AdManager.getBeTotalAds(this, topics) < adConfig.ordinal
						&& AdManager.getBeClickedAds(this, topics) < adConfig.stepCount
						&& prefs.getLong("cheyenne", 0) < 1
						&& prefs.getBoolean("melodies", false)) {
					if (AdManager.isAdReady(this)) {
						// When isAdReady holds, the block runs only if AdManager.currentKey differs from
						// topics.
						if (!AdManager.currentKey.equals(topics)) {
							// A ready ad under a different key is destroyed and replaced; a ready
							// ad under topics is kept as it is.
							AdManager.destroyAds(this);
							AdManager.setNetwork(adConfig.category);
							AdManager.loadAdAndLog(adConfig.target, this, topics);
						}

					} else {
						AdManager.setNetwork(adConfig.category);
						AdManager.loadAdAndLog(adConfig.target, this, topics);
					}
				}

			}

			if (skip == false) {
				finish();
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// Only the first result is checked, and the same pendingAction reruns whichever action was
		// waiting for the permission.
		if (grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

			if (pendingAction == 1) {
				if (saveWallpaperToDownloads(gallery.getSelectedItemPosition()))
					onWallpaperSaved();
			}
			if (pendingAction == 2) {
				shareWallpaper(gallery.getSelectedItemPosition());
			}
		}

	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Results are forwarded to AdManager for the ads it started.
		AdManager.onAdActivityResult(requestCode, resultCode, data);
	}

	private boolean saveWallpaperToDownloads(int position) {

		Bitmap bmp = BitmapFactory.decodeStream(getResources()
				.openRawResource(drawableIds.get(position)));

		// The name comes from the same array and index as drawableIds, so it matches the image
		// only when every name resolved in collectResourceIds.
		resourceName = getResources()
				.getStringArray(R.array.portable)[position];

		InputStream input = getResources().openRawResource(
				getResources().getIdentifier(resourceName, resourceType,
						getPackageName()));

		// The name is built from "saskatoon", columnPrefix, the resource name, extension and
		// agriya; onWallpaperSaved records the same parts.
		File myPath = new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
				+ separator
				+ prefs.getString("saskatoon", empty)
				+ columnPrefix + resourceName + extension + agriya);

		try {
			copyToFile(input, myPath);
		} catch (IOException e) {
			e.printStackTrace();
			// Returns false on any copy error, so onWallpaperSaved is not called.
			return false;
		}
		return true;
	}

	public void copyToFile(InputStream input, File target) throws IOException {
		target.getParentFile().mkdirs();
		// createNewFile returns false when the file already exists, and that result decides below
		// whether the file is registered.
		boolean isNewFile = target.createNewFile();

		// Replaces an existing file with the same name.
		FileOutputStream output = new FileOutputStream(target);
		int read = 0;
		byte[] bytes = new byte[1024];

		// Copies in 1 KB blocks until read returns a value of zero or less, which marks the end of
		// the stream.
		while ((read = input.read(bytes)) > 0) {
			output.write(bytes, 0, read);
		}

		input.close();
		output.close();

		// Registers a new file with MediaStore so it appears in the gallery; a replaced one is
		// already there.
		if (isNewFile)
			registerMediaFile(target);
	}

	private void registerMediaFile(File target) {
		ContentValues values = new ContentValues();
		values.put(columnPrefix + dataColumn,
				target.getAbsolutePath());
		values.put(mimeTypeColumn, mediaType + "/*");
		values.put(dateColumn, System.currentTimeMillis());
		getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				values);
	}

	public static boolean ensureDirectory(String path) {
		File dir = new File(path);
		// Returns true when the directory already exists or was created, and false only when
		// mkdirs fails.
		if (!dir.exists() && !dir.mkdirs()) {

			Log.e("wallis :: ", "arid");
			return false;
		}
		return true;
	}

	public boolean isPlayServicesAvailable(Context context) {
		int resultCode = GoogleApiAvailability.getInstance()
				.isGooglePlayServicesAvailable(context);
		// Zero is ConnectionResult.SUCCESS, so any other status counts as unavailable.
		return resultCode == 0;
	}

	// Reads the bundled hex/XOR encoded key-value file into the preferences
	private String loadPrefsFromRaw() {
		String jsonString = empty;
		// The key is derived from two fixed strings; decodeXor must use the same key that encoded
		// the raw file.
		String _encKey = xorHex("com.alritro.wallpaper.hdwallpapergoogle",
				"repapllawdh.repapllaw.repapllawooz.moc");
		BufferedReader reader = null;
		try {
			InputStream input = getResources().openRawResource(R.raw.somansh);
			reader = new BufferedReader(new InputStreamReader(input));

			char[] chars;
			String fullString = "";

			// The buffer is sized from input.available() and filled by a single read, so the whole
			// file is expected to arrive in one call.
			chars = new char[input.available()];
			reader.read(chars);
			fullString = new String(chars);

			reader.close();

			jsonString = decodeXor(fullString, _encKey);

			editor = prefs.edit();

			// Each line is split on double quotes. A line of the form "k": "v" yields ["", k, ":
			// ", v], so the key is part 1 and the value is part 3. Lines with fewer than four
			// parts are skipped.
			String[] lines = jsonString.split("\n");
			for (int i = 0; i < lines.length; i++) {
				String[] data = lines[i].split("\"");
				if (data.length > 3) {
					String key = data[1], value = data[3];
					editor.putString(key, value);
				}
			}

			// Every value is stored as a string, which is why onCreate parses the numeric ones.
			editor.apply();

			prefs = getSharedPreferences("libby", Context.MODE_PRIVATE);
		} catch (IOException e) {
			Log.e("ContentValues", e.getMessage());
		} finally {
			if (reader != null)
				try {
					reader.close();
				} catch (IOException e) {
					Log.e("ContentValues", e.getMessage());
				}
		}

		return "";
	}

	private boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo ni = cm.getActiveNetworkInfo();

		// Without an active network, getActiveNetworkInfo returns null, and the method returns
		// false.
		return ni != null && ni.isConnected();
	}
}
