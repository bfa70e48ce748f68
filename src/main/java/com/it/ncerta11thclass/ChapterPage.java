package com.it.ncerta11thclass;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.folioreader.ui.activity.FolioActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.it.ncert11thclass.R;
import com.it.ncerta11thclass.adpter.ChapterlistAdapter;
import com.it.ncerta11thclass.dao.DataBaseHelper;
import com.it.ncerta11thclass.pojo.ChapterDto;
import com.it.ncerta11thclass.utils.AppConstants;
import com.it.ncerta11thclass.utils.AppSession;
import com.it.ncerta11thclass.utils.Utilities;
import com.it.ncerta11thclass.view.OnClickListener;
import com.it.ncerta11thclass.view.OnDialogConfirmListener;
import com.it.ncerta11thclass.view.TextViewRegular;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Implementing AppConstants puts its constants in scope without a prefix, so they can be used
 * bare, as in the case labels of downloadWithPriority.
 */
public class ChapterPage extends BaseFragment implements
		View.OnClickListener, AppConstants {

	/**
	 * Static, so it outlives any one fragment and is shared with every other class that assigns
	 * it. For the "notes" and "solution" types, onViewCreated loads nothing and only renumbers
	 * whatever list is already here. The other types replace it with a new list from the database,
	 * so the adapter must be built after loading to see the final object.
	 */
	public static List<ChapterDto> chapterListDto = new ArrayList<ChapterDto>();
	private RecyclerView recyclerView;
	private LinearLayoutManager linearLayoutManager;
	private View rootView;
	private AppSession appSession;
	private ChapterlistAdapter chapterlistAdapter;
	private Context context;
	private DataBaseHelper dbh;
	/**
	 * URL of the source currently being tried. Each source method overwrites it, so after a
	 * fallback it holds the last one.
	 */
	private URL urlFile = null;
	// android progress bar
	private ProgressDialog mProgressDialog;
	private AdView mAdView;
	/**
	 * Only tasks started through downloadFile(String, String), the path that download all uses,
	 * are kept here and cancelled by the next call or by onDestroy. clickForDownload starts its
	 * tasks without storing them.
	 */
	private DownloadFile downloadFileTask;
	/*--File Source used for FA --*/
	private String FILE_SOURCE_GD = "gd";
	/**
	 * These labels become the "source" parameter of the analytics event in logEventOnFA. The Drive
	 * label is logged by downloadFileFromDrive. This one is logged when downloadFileFromServer
	 * used a base URL other than the first content URL, and the next one when it used the first.
	 */
	private String FILE_SOURCE_S3 = "s3";
	private String FILE_SOURCE_IDEAL = "Ideal";
	/*---Data Member Name----*/

	private String strClassId = "";
	private String strUrl = "";
	/**
	 * strType is compared case-insensitively with "notes", "solution", "papers" and "solved_paper"
	 * in most places. Any other value, including the empty default, is treated as book chapters
	 * stored as .epub. logEventOnFA uses equals, so case matters there. strYear and strExam feed
	 * the paper query in getAllPaperList.
	 */
	private String strChapID = "", strType = "", strExam = "", strYear = "";
	private String strSubjectId = "";
	private String strChapterName = "";
	private String strChapterLink = "";
	private String strSubjectName = "";
	private String strClsName = "";
	private String path = "";
	/**
	 * Static flag read by clickOnChapter. When it is true, an epub opens straight in the reader,
	 * skipping both the Tutorial screen and the isDontShow check.
	 */
	public static boolean isTutorial = false;
	/* --Data members of Toolbar UI--- */
	private ImageView ivBack;
	private TextView tvTitle;
	private Bundle bundle = new Bundle();
	/**
	 * Request code sent with the storage permission request and matched in
	 * onRequestPermissionsResult.
	 */
	private static final int PERMISSION_REQUEST_CODE = 200;
	/**
	 * 1024 × 1024 = 1,048,576 bytes, the size of the read buffer in each download loop.
	 */
	private static final int MEGABYTE = 1024 * 1024;
	/**
	 * Row of the last list click, or of the item that download all has just started.
	 * onPostExecute, the delete dialog and onActivityResult all use it to pick the row to check or
	 * uncheck.
	 */
	private int clickPosition = 0;
	/**
	 * Numeric id of the file being downloaded. onPostExecute rebuilds the saved path from it, so
	 * it must equal the id used in the file name passed to the task.
	 */
	private int downloadedId = 0;
	private int fromDownloadAll = 0;
	private int listPosition = 0;
	private int count = 0;
	/**
	 * True while download all runs. onPreExecute then shows one shared loader dialog instead of a
	 * progress bar, and onPostExecute starts the next missing file instead of closing the dialog.
	 */
	private boolean isDownloadAll = false;
	/**
	 * Set by downloadAllFiles to true when its last pass started no download, which is the signal
	 * to close the loader dialog.
	 */
	private boolean isDialogDismiss = false;
	/**
	 * Scratch path reused by open, delete, download all and onPostExecute. Each sets it just
	 * before reading it, so its value only means something right after that assignment.
	 */
	private File chapterFile = null;
	/**
	 * Connection opened by the most recent source attempt. It is written on the worker thread and
	 * read by onPostExecute on the main thread for the status code.
	 */
	private HttpURLConnection urlConnection = null;
	/**
	 * Byte count from getContentLength, or -1 when the server sends no usable length.
	 * doInBackground compares the saved file with it, and the progress percentage divides by it.
	 */
	private long fileLength;
	/**
	 * targetFile, targetFileName and urlFileStr are set together by downloadFile(String, File,
	 * String). The source methods read them because they take no file arguments of their own.
	 */
	private File targetFile = null;
	private String targetFileName = "";
	private String urlFileStr = "";
	/**
	 * Index into the session's source priority list. It is static, so every instance and task
	 * shares it. A failing source moves it up by one, and a 200 response or running past the end
	 * resets it to 0.
	 */
	private static int downLoadIndex = 0;
	private TextView tvDownload;
	private ImageView ivMore;
	public static boolean isClosed = false;
	/**
	 * The callback acts only on the type strings "download", "item" and "delete"; any other value
	 * is ignored.
	 */
	private OnClickListener.OnClickCallback onItemClickCallback = new OnClickListener.OnClickCallback() {
		@Override
		public void onClicked(View v, int position, String type) {
			// Stored before dispatch because the download, the delete dialog and the reader result
			// finish later and read clickPosition to find the row again.
			clickPosition = position;
			if (type.equals("download")) {
				clickForDownload(position);
			} else if (type.equals("item")) {
				clickForOpenFile(position);
			} else if (type.equals("delete")) {
				clickForDelete(position);
			}

		}
	};

	/**
	 * Android recreates fragments through a public no-argument constructor, so this one must stay.
	 * Arguments arrive through getArguments in onCreate.
	 */
	public ChapterPage() {

	}
	/**
	 * Returns true only when the path exists and, if it is a regular file, was deleted. An
	 * existing directory is not touched yet returns true. A missing path returns false, which the
	 * delete dialog reports as not found.
	 */
	private boolean delete(final File file) {
		boolean result = true;
		if (file.exists()) {
			if (file.isFile()) {
				result &= file.delete();
			}
		} else {
			result = false;
		}
		return result;
	}
	/**
	 * Copies the arguments into fields. Any missing key leaves its field at "", which the type
	 * checks treat as book chapters. The "title" argument is stored as strExam, the exam name used
	 * by the paper query.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bundle = getArguments();
		if (bundle != null) {
			if (bundle.containsKey("classId")) {
				strClassId = bundle.getString("classId");
			}
			if (bundle.containsKey("subjectId")) {
				strSubjectId = bundle.getString("subjectId");
			}
			if (bundle.containsKey("subjectName")) {
				strSubjectName = bundle.getString("subjectName");
			}
			if (bundle.containsKey("ClassName")) {
				strClsName = bundle.getString("ClassName");
			}
			if (bundle.containsKey("type")) {
				strType = bundle.getString("type");
			}
			if (bundle.containsKey("year")) {
				strYear = bundle.getString("year");
			}
			if (bundle.containsKey("title")) {
				strExam = bundle.getString("title");
			}
		}
	}

	/**
	 * Returns the field rootView, which stays null if inflation throws; with no view, the
	 * framework does not call onViewCreated. initToolbar and initialView look up views in
	 * rootView, not in the view parameter.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		try {
			rootView = inflater.inflate(R.layout.home_page1, container, false);
		} catch (InflateException e) {
			e.printStackTrace();
		}
		return rootView;
	}

	/**
	 * The order matters. context and appSession are needed by the calls that follow. initialView
	 * must run before the loaders, because getValue and getAllPaperList hide tvDownload on an
	 * empty result. The adapter is created last because the loaders replace chapterListDto with a
	 * new list. "solved_paper" items get no position numbers here, unlike the other types.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		context = getActivity();
		appSession = new AppSession(context);
		setHasOptionsMenu(true);
		initToolbar();
		initialView(rootView);
		if (!TextUtils.isEmpty(strType)
				&& (strType.equalsIgnoreCase("notes") || strType.equalsIgnoreCase("solution"))) {
			for (int i = 0; i < chapterListDto.size(); i++) {
				chapterListDto.get(i).setPosition(i);
			}

		} else if (!TextUtils.isEmpty(strType) && strType.equalsIgnoreCase("papers")) {
			getAllPaperList();

		} else if (!TextUtils.isEmpty(strType) && strType.equalsIgnoreCase("solved_paper")) {
			getAllSolvedPaper();

		} else {
			getValue();
		}
		// initialView hid the banner view; addView loads an ad into it and shows it only under
		// these two conditions.
		if (isNetworkAvailable() && appSession.isUserMode()) {
			addView(view);
		}

		chapterlistAdapter = new ChapterlistAdapter(context,
				chapterListDto, onItemClickCallback, strType);
		recyclerView.setAdapter(chapterlistAdapter);

	}

	/**
	 * Loads a banner into the layout's ad view and makes it visible at once, before any ad has
	 * arrived.
	 */
	private void addView(View view) {
		mAdView = view.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		mAdView.loadAd(adRequest);
		mAdView.setVisibility(View.VISIBLE);
	}

	/**
	 * Method of initialize Toolbar corresponding view.
	 */
	private void initToolbar() {
		// The title view id comes from the reader library's R class, so the layout must contain a
		// view with that id. initialView looks it up again.
		tvTitle = rootView
				.findViewById(com.folioreader.R.id.tv_title);
		tvTitle.setText(strSubjectName);
		ivBack = rootView.findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
	}

	/**
	 * Asks for the storage permissions without waiting for the answer, so the list still loads;
	 * clickForDownload checks again before any download. The banner starts hidden, and only
	 * addView shows it.
	 */
	private void initialView(View view) {
		if (!checkPermission()) {
			requestPermission();
		}
		tvDownload = view.findViewById(R.id.tv_download_all);
		tvDownload.setVisibility(View.VISIBLE);
		tvDownload.setOnClickListener(this);
		ivMore = view.findViewById(R.id.iv_more);
		ivMore.setOnClickListener(this);
		tvTitle = view.findViewById(com.folioreader.R.id.tv_title);
		linearLayoutManager = new LinearLayoutManager(getActivity());
		recyclerView = view.findViewById(R.id.rv_home);
		recyclerView.setLayoutManager(linearLayoutManager);
		view.findViewById(R.id.adView).setVisibility(View.GONE);

	}

	/**
	 * Downloading all files is sequential. Each call starts at most one missing file and then
	 * breaks out of the loop. onPostExecute calls this method again to continue. listPosition and
	 * isDialogDismiss record progress, and the dialog is closed only when no missing file remains.
	 */
	private void downloadAllFiles() {
		isDownloadAll = true;
		// Example: with three items where only the middle one is missing, the first pass skips
		// item 0, starts item 1 and breaks with isDialogDismiss false. After that download,
		// onPostExecute calls back; the second pass finds all three files and leaves
		// isDialogDismiss true, so the dialog closes.
		int size = chapterListDto.size();
		isDialogDismiss = true;
		// The loop always starts again from index 0. Files that already exist are skipped through
		// chapterFile.exists(), so each pass only repeats the existence checks.
		for (int i = 0; i < size; i++) {
			// Notes and solutions read their own link fields. Every other type, "solved_paper"
			// included, uses the chapter link.
			String strFileId = "";
			if (!TextUtils.isEmpty(strType)) {
				if (strType.equalsIgnoreCase("notes")) {
					strFileId = chapterListDto.get(i).getNotesLink();
				} else if (strType.equalsIgnoreCase("solution")) {
					strFileId = chapterListDto.get(i).getSolutionLink();
				} else if (strType.equalsIgnoreCase("solved_paper")) {
					strFileId = chapterListDto.get(i).getChapterLink();
				} else {
					strFileId = chapterListDto.get(i).getChapterLink();
				}
			} else {
				strFileId = chapterListDto.get(i).getChapterLink();
			}
			String strId=chapterListDto.get(i).getId().trim();
			// Items with no link are skipped without touching isDialogDismiss, so it keeps the
			// value from the last item that had one.
			if (strFileId != null && !strFileId.equals("")) {
				// The Drive download URL. downloadFileFromServer splits it on "=" to recover the
				// file id for the other sources.
				String strLink ="https://drive.google.com/uc?export=download&id=" + strFileId;
				if(!TextUtils.isEmpty(strType)&&strType.equalsIgnoreCase("notes")) {
					// The folder and extension for each type are built the same way in
					// clickForOpenFile, clickForDelete, doInBackground and onPostExecute. All five
					// methods must agree, or a downloaded file is not found.
					chapterFile = new File(getActivity().getExternalFilesDir(
							Environment.getExternalStorageDirectory()
									.toString()) + "/.ncert6thclass_notes/" + strId + ".pdf");
				}else if(!TextUtils.isEmpty(strType)&&strType.equalsIgnoreCase("solution")) {
					chapterFile = new File(getActivity().getExternalFilesDir(
							Environment.getExternalStorageDirectory()
									.toString()) + "/.ncert6thclass_solution/" + strId + ".pdf");

				}else if(!TextUtils.isEmpty(strType)&&strType.equalsIgnoreCase("papers")) {
					chapterFile = new File(getActivity().getExternalFilesDir(
							Environment.getExternalStorageDirectory()
									.toString()) + "/.ncert6thclass_papers/" + strId + ".pdf");

				}else if(!TextUtils.isEmpty(strType)&&strType.equalsIgnoreCase("solved_paper")) {
					chapterFile = new File(getActivity().getExternalFilesDir(
							Environment.getExternalStorageDirectory()
									.toString()) + "/.ncert6thclass_solved_papers/" + strId + ".pdf");

				}else{
					chapterFile = new File(getActivity().getExternalFilesDir(
							Environment.getExternalStorageDirectory()
									.toString()) + "/.ncert6thclass_books/" + strId + ".epub");
				}
				if (!chapterFile.exists()) {
					// The id must be numeric, because Integer.parseInt throws on any other value.
					// downloadedId is shared with onPostExecute to rebuild the saved path.
					downloadedId = Integer.parseInt(strId);
					clickPosition = i;
					// The extension must match the folder chosen above: the four document types
					// are .pdf, and everything else is .epub.
					if(strType.equalsIgnoreCase("notes")||strType.equalsIgnoreCase("solution")||strType.equalsIgnoreCase("papers")||strType.equalsIgnoreCase("solved_paper")){
						// Goes through downloadFile(String, String), so the task is kept in
						// downloadFileTask and can be cancelled.
						downloadFile(strLink,downloadedId+".pdf");
					}else {
						downloadFile(strLink,downloadedId+".epub");
					}
					listPosition++;
					isDialogDismiss = false;
					break;
				} else {
					listPosition++;
					isDialogDismiss = true;
				}
			}
		}
		// When every file already existed, no task ran and mProgressDialog is still the null that
		// onYes set, hence the null check.
		if (isDialogDismiss) {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
		}
	}

	/**
	 * Resolves the path for the tapped row. It then either shows an interstitial first, whose
	 * listener opens the file after the ad closes or fails to load, or opens the file right away.
	 */
	private void clickForOpenFile(int position) {
		if(!TextUtils.isEmpty(strType)&&strType.equalsIgnoreCase("notes")){
			chapterFile = new File(getActivity().getExternalFilesDir(
					Environment.getExternalStorageDirectory().toString())
					+ "/.ncert6thclass_notes/"+chapterListDto.get(position).getId()+".pdf");
		}else if(!TextUtils.isEmpty(strType)&&strType.equalsIgnoreCase("solution")){
			chapterFile = new File(getActivity().getExternalFilesDir(
					Environment.getExternalStorageDirectory().toString())
					+ "/.ncert6thclass_solution/"+chapterListDto.get(position).getId()+".pdf");
		}
		else if(!TextUtils.isEmpty(strType)&&strType.equalsIgnoreCase("papers")){
			chapterFile = new File(getActivity().getExternalFilesDir(
					Environment.getExternalStorageDirectory().toString())
					+ "/.ncert6thclass_papers/"+chapterListDto.get(position).getId()+".pdf");
		}
		else if(!TextUtils.isEmpty(strType)&&strType.equalsIgnoreCase("solved_paper")){
			chapterFile = new File(getActivity().getExternalFilesDir(
					Environment.getExternalStorageDirectory().toString())
					+ "/.ncert6thclass_solved_papers/"+chapterListDto.get(position).getId()+".pdf");
		}
		else{
			chapterFile = new File(getActivity().getExternalFilesDir(
					Environment.getExternalStorageDirectory().toString())
					+ "/.ncert6thclass_books/"+chapterListDto.get(position).getId()+".epub");
		}
		if(isNetworkAvailable()&&appSession.isUserMode()){
			createAdMobFullScreen(position);
		}else{
			clickOnChapter(position);
		}

	}
	/**
	 * PDF types go to PdfReaderFragment, which receives the file through its static field and the
	 * trimmed chapter name as title. Epubs go either to the reader activity or, while isDontShow
	 * is false, to the Tutorial screen.
	 */
	private void clickOnChapter(int position) {
		// Nothing happens if the file has not been downloaded. chapterFile must be set by
		// clickForOpenFile before this is called.
		if (chapterFile.exists()) {
			if(strType.equalsIgnoreCase("notes")||strType.equalsIgnoreCase("solution")||strType.equalsIgnoreCase("papers")||strType.equalsIgnoreCase("solved_paper")){
				PdfReaderFragment.file=chapterFile;
				bundle = new Bundle();
				Fragment newFragment = new PdfReaderFragment();
				MyApp.log("title","==========++++"+chapterListDto.get(position).getChapterName().trim());
				bundle.putString("title", chapterListDto.get(position).getChapterName().trim());
				newFragment.setArguments(bundle);
				addFragmentWithBack(newFragment, "PdfReaderFragment");
			}else{
				if (isTutorial) {
					String strName = chapterListDto.get(position)
							.getChapterName().trim();
					// The reader title drops the first 9 characters of the trimmed name: a
					// 15-character name keeps its last 6. A name shorter than 9 characters throws
					// StringIndexOutOfBoundsException.
					int startPosition = 9;
					String title = strName.substring(startPosition,
							strName.length());
					MyApp.log("title", "" + title);
					openEpub(
							FolioActivity.EpubSourceType.SD_CARD,
							String.valueOf(chapterFile),
							0, title);
				}else {
					if(!appSession.isDontShow()){
						// The Tutorial screen gets the file path as "dir" and "from" = "chapter"
						// and is shown instead of the reader.
						Fragment newFragment = new Tutorial();
						replaceFragmentWithBack(newFragment, "Tutorial");
						bundle = new Bundle();
						bundle.putString("dir", chapterFile + "");
						bundle.putString("from", "chapter");
						newFragment.setArguments(bundle);
					}else {
						String strName = chapterListDto.get(position)
								.getChapterName().trim();
						int startPosition = 9;
						String title = strName.substring(startPosition,
								strName.length());
						MyApp.log("title", "" + title);
						openEpub(
								FolioActivity.EpubSourceType.SD_CARD,
								String.valueOf(chapterFile),
								0, title);
					}
				}
			}
		}
	}

	/**
	 * Single-item download. It clears isDownloadAll so onPreExecute shows a progress bar titled
	 * with the chapter name, and onPostExecute closes it instead of chaining.
	 */
	private void clickForDownload(int position) {
		isDownloadAll = false;
		if (isNetworkAvailable()) {
			if (checkPermission()) {
				strChapterName = chapterListDto.get(position).getChapterName()
						.trim();
				// The dialog title is the text between the first and second "-": "3 - Motion"
				// becomes "Motion". With no "-", splitData has one element, index 1 throws and is
				// caught, and the whole name is kept.
				String splitData[] = strChapterName.split("-");
				try {
					strChapterName = splitData[1].trim();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (!TextUtils.isEmpty(strType)) {
					if (strType.equalsIgnoreCase("notes")) {
						strChapterLink = chapterListDto.get(position)
								.getNotesLink().trim();
					} else if (strType.equalsIgnoreCase("solution")) {
						strChapterLink = chapterListDto.get(position)
								.getSolutionLink().trim();
					} else if (strType.equalsIgnoreCase("solved_paper")) {
						strChapterLink = chapterListDto.get(position)
								.getChapterLink().trim();
					} else {
						strChapterLink = chapterListDto.get(position)
								.getChapterLink().trim();
					}
				} else {
					strChapterLink = chapterListDto.get(position)
							.getChapterLink().trim();
				}
				strChapID = chapterListDto.get(position).getId().trim();
				if (!TextUtils.isEmpty(strChapterLink)) {
					strUrl = "https://drive.google.com/uc?export=download&id="
							+ strChapterLink;
					// The id must parse as an int; otherwise NumberFormatException is thrown here
					// before any task starts.
					downloadedId = Integer.parseInt(chapterListDto.get(position)
							.getId().trim());
					// Extensions follow the same split as elsewhere: .pdf for the four document
					// types, .epub for chapters.
					if (strType.equalsIgnoreCase("notes")) {
						new DownloadFile().execute(strUrl, chapterListDto
								.get(position).getId() + ".pdf");
					} else if (strType.equalsIgnoreCase("solution")) {
						new DownloadFile().execute(strUrl, chapterListDto
								.get(position).getId() + ".pdf");
					}else if (strType.equalsIgnoreCase("papers")) {
						new DownloadFile().execute(strUrl, chapterListDto
								.get(position).getId() + ".pdf");
					}else if (strType.equalsIgnoreCase("solved_paper")) {
						new DownloadFile().execute(strUrl, chapterListDto
								.get(position).getId() + ".pdf");
					} else {
						new DownloadFile().execute(strUrl, chapterListDto
								.get(position).getId() + ".epub");
					}

				} else {

					// No link for this item: a type-specific message is shown and nothing is
					// downloaded. Solved papers reuse the papers message.
					String msg = "";
					if (strType.equalsIgnoreCase("notes")) {
						msg = getString(R.string.notes_not_available_message);
					} else if (strType.equalsIgnoreCase("solution")) {
						msg = getString(R.string.solution_not_available_message);
					}else if (strType.equalsIgnoreCase("papers")) {
						msg = getString(R.string.papers_not_available_message);
					}else if (strType.equalsIgnoreCase("solved_paper")) {
						msg = getString(R.string.papers_not_available_message);
					} else {
						msg = getString(R.string.chapter_not_available_message);
					}
					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				}

			} else {
				// When permissions are missing they are requested again, but the tap is not
				// replayed, so the user must tap download again after granting.
				if (!checkPermission()) {
					requestPermission();
				}
			}
		} else {
			Toast.makeText(context, getString(R.string.network_msg),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Picks the confirmation text and the file path for the type, then asks before deleting.
	 */
	private void clickForDelete(int position) {
		String msg = "";
		if(!TextUtils.isEmpty(strType)&&strType.equalsIgnoreCase("notes")) {
			 msg = getString(R.string.are_you_sure_you_want_to_delete_notes);
			chapterFile = new File(getActivity().getExternalFilesDir(
					Environment.getExternalStorageDirectory()
							.toString()) + "/.ncert6thclass_notes/" + chapterListDto.get(position).getId() + ".pdf");

		}else if(!TextUtils.isEmpty(strType)&&strType.equalsIgnoreCase("solution")) {
			msg = getString(R.string.are_you_sure_you_want_to_delete_solution);
			chapterFile = new File(getActivity().getExternalFilesDir(
					Environment.getExternalStorageDirectory()
							.toString()) + "/.ncert6thclass_solution/" + chapterListDto.get(position).getId() + ".pdf");
		}
		else if(!TextUtils.isEmpty(strType)&&strType.equalsIgnoreCase("papers")) {
			msg = getString(R.string.are_you_sure_you_want_to_delete_papers);
			chapterFile = new File(getActivity().getExternalFilesDir(
					Environment.getExternalStorageDirectory()
							.toString()) + "/.ncert6thclass_papers/" + chapterListDto.get(position).getId() + ".pdf");
		}
		else if(!TextUtils.isEmpty(strType)&&strType.equalsIgnoreCase("solved_paper")) {
			msg = getString(R.string.are_you_sure_you_want_to_delete_papers);
			chapterFile = new File(getActivity().getExternalFilesDir(
					Environment.getExternalStorageDirectory()
							.toString()) + "/.ncert6thclass_solved_papers/" + chapterListDto.get(position).getId() + ".pdf");
		}
		else {
			msg = getString(R.string.are_you_sure_you_want_to_delete);
		chapterFile = new File(getActivity().getExternalFilesDir(
				Environment.getExternalStorageDirectory()
						.toString()) + "/.ncert6thclass_books/" + chapterListDto.get(position).getId() + ".epub");
		}
		String strTitle = getString(R.string.confirm);
		// Captured in a final local because the dialog runs later and the rescan below reassigns
		// chapterFile. The Yes handler deletes this exact file.
		final File fileToDelete = chapterFile;
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(strTitle);
		builder.setMessage(msg)
				.setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						if (delete(fileToDelete)) {
							Toast.makeText(context, "File deleted successfully", Toast.LENGTH_SHORT).show();
							// After a delete, the list is scanned for any file still present,
							// stopping at the first one. If one is found while download all had
							// been used, the download-all icon goes back to unchecked.
							for (int i = 0; i < chapterListDto.size(); i++) {
								if (!TextUtils.isEmpty(strType) && strType.equalsIgnoreCase("notes")) {
									chapterFile = new File(getActivity().getExternalFilesDir(
											Environment.getExternalStorageDirectory()
													.toString()) + "/.ncert6thclass_notes/" + chapterListDto.get(i).getId() + ".pdf");
								} else if (!TextUtils.isEmpty(strType) && strType.equalsIgnoreCase("solution")) {

									chapterFile = new File(getActivity().getExternalFilesDir(
											Environment.getExternalStorageDirectory()
													.toString()) + "/.ncert6thclass_solution/" + chapterListDto.get(i).getId() + ".pdf");
								} else if (!TextUtils.isEmpty(strType) && strType.equalsIgnoreCase("papers")) {
									chapterFile = new File(getActivity().getExternalFilesDir(
											Environment.getExternalStorageDirectory()
													.toString()) + "/.ncert6thclass_papers/" + chapterListDto.get(i).getId() + ".pdf");
								} else if (!TextUtils.isEmpty(strType) && strType.equalsIgnoreCase("solved_paper")) {

									chapterFile = new File(getActivity().getExternalFilesDir(
											Environment.getExternalStorageDirectory()
													.toString()) + "/.ncert6thclass_solved_papers/" + chapterListDto.get(i).getId() + ".pdf");
								} else {
									chapterFile = new File(getActivity().getExternalFilesDir(
											Environment.getExternalStorageDirectory()
													.toString()) + "/.ncert6thclass_books/" + chapterListDto.get(i).getId() + ".epub");
								}
								if (chapterFile.exists()) {
									if (isDownloadAll) {
										tvDownload.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_uncheck_white, 0, 0, 0);
									}
									break;
								}
							}
							listPosition = 0;
						}else{
							Toast.makeText(context, "Chapter not found", Toast.LENGTH_SHORT).show();
						}
						// The row is unchecked whether or not the delete succeeded. clickPosition
						// is still this row because the item callback set it before calling here.
						chapterListDto.get(clickPosition).setChecked(false);
						chapterlistAdapter.notifyItemChanged(clickPosition);
                    }
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();

	}

	/**
	 * Starts the epub reader with request code 2, which onActivityResult matches. A non-zero rawId
	 * is passed as a resource id under the asset-path key; otherwise the file path is passed.
	 */
	private void openEpub(FolioActivity.EpubSourceType epubSourceType, String path, int rawId, String title) {

		Intent intent = new Intent(getActivity(), FolioActivity.class);
		if (!title.equalsIgnoreCase("") && !title.equalsIgnoreCase(null)) {
			intent.putExtra("TITLE", title);
		}
		// Pass extra to represent source of epub, from SD card or raw resource
		if (rawId != 0) {
			intent.putExtra("com.folioreader.epub_asset_path", rawId);
		} else {
			intent.putExtra("com.folioreader.epub_asset_path", path);
		}
		intent.putExtra("epub_source_type", epubSourceType);
		startActivityForResult(intent, 2);
	}

	/**
	 * Handles the toolbar's back and more buttons and the download-all button.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_back) {
			getActivity().onBackPressed();

		} else if (id == R.id.iv_more) {
			Fragment newFragment = new MoreApps();
			bundle = new Bundle();
			// MoreApps always receives "solution" as its type, whatever this list shows.
			bundle.putString("type", "solution");
			newFragment.setArguments(bundle);
			addFragmentWithBack(newFragment, "MoreApps");

		} else if (id == R.id.tv_download_all) {
			if (isNetworkAvailable()) {
				String strText="";
				if(!TextUtils.isEmpty( strType)&& strType.equalsIgnoreCase("notes")) {
					strText =getString(R.string.are_you_sure_you_want_to_download_all_notes);
				}else if(!TextUtils.isEmpty( strType)&& strType.equalsIgnoreCase("solution")) {
					strText =getString(R.string.are_you_sure_you_want_to_download_all_solution);
				}else if(!TextUtils.isEmpty( strType)&& strType.equalsIgnoreCase("papers")) {
					strText =getString(R.string.are_you_sure_you_want_to_download_all_papers);
				}else if(!TextUtils.isEmpty( strType)&& strType.equalsIgnoreCase("solved_paper")) {
					strText =getString(R.string.are_you_sure_you_want_to_download_all_papers);
				}else{
					strText =getString(R.string.are_you_sure_you_want_to_download_all_files);
				}

				String strTitle = getString(R.string.confirm);
				dialogConfirm(context, strTitle, strText,
						new OnDialogConfirmListener() {

							@Override
							public void onYes() {
								// Clearing the dialog makes onPreExecute build a fresh loader for
								// this run, since it only creates one while the field is null.
								mProgressDialog=null;
								downloadAllFiles();
								// The checked icon is set as soon as the run starts, not when it
								// ends.
								tvDownload.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_white, 0, 0, 0);
							}

							@Override
							public void onNo() {
								dialog.dismiss();
							}
						});
			} else {
				Toast.makeText(context, getString(R.string.network_msg),
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Cancels the stored task before starting another. Within the download-all chain this is
	 * called from the previous task's onPostExecute, so that task has already finished and the
	 * cancel changes nothing.
	 */
	private void downloadFile(String strUrl, String strFileName) {
		if (downloadFileTask != null && !downloadFileTask.isCancelled()) {
			downloadFileTask.cancel(true);
		}
		downloadFileTask = new DownloadFile();
		downloadFileTask.execute(strUrl, strFileName);
	}

	/**
	 * Loads book chapters for the class and subject from the database and numbers their positions
	 * 0 to n-1. An empty result hides download all. If opening the database throws, the current
	 * list stays and is numbered instead.
	 */
	private void getValue() {
		try {
			dbh = new DataBaseHelper(getActivity());
			dbh.openDataBase();
			chapterListDto = new ArrayList<ChapterDto>();
			chapterListDto = dbh.getAllChapters(strClassId,
					strSubjectId);
			if(chapterListDto.size()==0) {
                tvDownload.setVisibility(View.GONE);
            }
		} catch (IOException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < chapterListDto.size(); i++) {
			chapterListDto.get(i).setPosition(i);
		}
	}

	/**
	 * Loads solved papers for the class only. Unlike the other loaders, it neither hides download
	 * all on an empty result nor numbers positions.
	 */
	private void getAllSolvedPaper() {
		try {
			dbh = new DataBaseHelper(getActivity());
			dbh.openDataBase();
			chapterListDto = dbh.getAllSolvedPaperList(strClassId);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads question papers by year and exam title, hides download all when there are none, and
	 * numbers positions.
	 */
	private void getAllPaperList() {
		try {
			dbh = new DataBaseHelper(getActivity());
			dbh.openDataBase();
			chapterListDto = new ArrayList<ChapterDto>();
			chapterListDto = dbh.getAllPaperList(strYear,strExam);
			if(chapterListDto.size()==0) {
				tvDownload.setVisibility(View.GONE);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < chapterListDto.size(); i++) {
			chapterListDto.get(i).setPosition(i);
		}
	}

	/**
	 * A transparent, non-cancellable loader covers the screen while the interstitial loads. All
	 * four listener callbacks close it. A loaded ad is shown straight away, and the chapter opens
	 * after the ad is closed or fails to load.
	 */
	private void createAdMobFullScreen(final int position) {
		mProgressDialog = ProgressDialog.show(getActivity(),"","");
		mProgressDialog.setContentView(R.layout.progress_loader_new);
		mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mProgressDialog.setCancelable(false);
		final InterstitialAd mInterstitialAd = new InterstitialAd(getActivity());
		mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
		mInterstitialAd.loadAd(new AdRequest.Builder().build());
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				mProgressDialog.dismiss();
				clickOnChapter(position);
			}
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				mProgressDialog.dismiss();
				clickOnChapter(position);
			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();
				mProgressDialog.dismiss();
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				mProgressDialog.dismiss();
				showInterstitial(mInterstitialAd);
			}
		});
	}
	/**
	 * Shows the ad only if isLoaded reports it ready.
	 */
	private void showInterstitial(InterstitialAd interstitialAd) {
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}

	/**
	 * Both write and read external storage must be granted; if either is missing, the method
	 * returns false.
	 */
	private boolean checkPermission() {
		int result = ContextCompat.checkSelfPermission(getActivity(),
				android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		int result1 = ContextCompat.checkSelfPermission(getActivity(),
				android.Manifest.permission.READ_EXTERNAL_STORAGE);
		if (result == PackageManager.PERMISSION_GRANTED
				&& result1 == PackageManager.PERMISSION_GRANTED) {
			return true;
		}

		else {
			return false;
		}
	}

	/**
	 * Asks for both storage permissions in one request, tagged with PERMISSION_REQUEST_CODE.
	 */
	private void requestPermission() {
		ActivityCompat.requestPermissions(getActivity(),
				new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
						android.Manifest.permission.READ_EXTERNAL_STORAGE }, PERMISSION_REQUEST_CODE);
	}

	/**
	 * The grant results are not inspected. For this request code, when the system says a rationale
	 * is due for write access, as after an earlier denial, a dialog explains why and its OK button
	 * asks again. Other request codes and empty results do nothing.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String permissions[], int[] grantResults) {
		switch (requestCode) {
			case PERMISSION_REQUEST_CODE:
				if (grantResults.length > 0) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						if (shouldShowRequestPermissionRationale(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							showMessageOKCancel("You need to allow access to both the permissions",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
												requestPermissions(
														new String[]{
																android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
																android.Manifest.permission.READ_EXTERNAL_STORAGE},
														PERMISSION_REQUEST_CODE);
											}
										}
									});

						}

					}
				}
				break;
		}
	}

	/**
	 * A two-button dialog. Cancel has no listener, so it only closes the dialog.
	 */
	private void showMessageOKCancel(String message,
									 DialogInterface.OnClickListener okListener) {

		new AlertDialog.Builder(getActivity()).setMessage(message)
				.setPositiveButton("OK", okListener)
				.setNegativeButton("Cancel", null).create().show();
	}

	/**
	 * Downloads one file. The arguments are the Drive URL and the file name, progress values are
	 * percentages, and the result is always null. doInBackground runs on a worker thread and
	 * reports through fragment fields that onPostExecute reads on the main thread.
	 */
	private class DownloadFile extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// During download all, one loader is shared by every file in the chain: it is created
			// only while mProgressDialog is null, so later files keep the first dialog. A single
			// download instead gets a new horizontal progress bar from 0 to 100, titled with the
			// chapter name.
			if (isDownloadAll) {
				if (mProgressDialog == null) {

					mProgressDialog = ProgressDialog.show(getActivity(),"Downloading,", " Please Wait ..");
					mProgressDialog.setContentView(R.layout.progress_loader);
					mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					// This local shadows the toolbar field; it is the title view inside the loader
					// layout.
					TextView tvTitle = mProgressDialog.findViewById(com.folioreader.R.id.tv_title);
					if(!TextUtils.isEmpty( strType)&& strType.equalsIgnoreCase("notes")) {
						tvTitle.setText(getString(R.string.msg_notes));
					}else if(!TextUtils.isEmpty( strType)&& strType.equalsIgnoreCase("solution")) {
						tvTitle.setText(getString(R.string.msg_solution));
					}else if(!TextUtils.isEmpty( strType)&& strType.equalsIgnoreCase("papers")) {
						tvTitle.setText(getString(R.string.msg_papers));
					}else if(!TextUtils.isEmpty( strType)&& strType.equalsIgnoreCase("solved_paper")) {
						tvTitle.setText(getString(R.string.msg_papers));
					}else{
						tvTitle.setText(getString(R.string.msg));
					}
					mProgressDialog.setCancelable(false);
					mProgressDialog.setCanceledOnTouchOutside(false);

				}

			} else {
				mProgressDialog = new ProgressDialog(context);
				mProgressDialog.setTitle(strChapterName);
				mProgressDialog.setMessage("Downloading, Please Wait ..");
				mProgressDialog.setIndeterminate(false);
				mProgressDialog.setMax(100);
				mProgressDialog.setCancelable(false);
				mProgressDialog.setCanceledOnTouchOutside(false);
				mProgressDialog
						.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				mProgressDialog.show();
			}
		}

		/**
		 * Passed to BaseUrlTask when a content base URL is empty. Its completion callback does
		 * nothing, so the download that found the URL empty is not retried.
		 */
		private BaseUrlTask.BaseUrlTaskListener baseUrlTaskListener = new BaseUrlTask.BaseUrlTaskListener() {

			@Override
			public void onBaseUrlTaskComplete() {
			}

		};

		/**
		 * Chooses the type's hidden folder, creates it, creates the target file, then runs the
		 * source chain synchronously on this worker thread.
		 */
		@Override
		protected String doInBackground(String... fileUrl) {

			String name = fileUrl[1];
			File baseDir = null;

			if(!TextUtils.isEmpty( strType)&& strType.equalsIgnoreCase("notes")){
				baseDir = new File(getActivity().getExternalFilesDir(
						Environment.getExternalStorageDirectory().toString()),
						".ncert6thclass_notes");
			}else if(!TextUtils.isEmpty( strType)&& strType.equalsIgnoreCase("solution")){
				baseDir = new File(getActivity().getExternalFilesDir(
						Environment.getExternalStorageDirectory().toString()),
						".ncert6thclass_solution");
			}else if(!TextUtils.isEmpty( strType)&& strType.equalsIgnoreCase("papers")){
				baseDir = new File(getActivity().getExternalFilesDir(
						Environment.getExternalStorageDirectory().toString()),
						".ncert6thclass_papers");
			}else if(!TextUtils.isEmpty( strType)&& strType.equalsIgnoreCase("solved_paper")){
				baseDir = new File(getActivity().getExternalFilesDir(
						Environment.getExternalStorageDirectory().toString()),
						".ncert6thclass_solved_papers");
			}
			else {
				baseDir = new File(getActivity().getExternalFilesDir(
						Environment.getExternalStorageDirectory().toString()),
						".ncert6thclass_books");
			}
			// mkdir creates only the last level of the path and returns false when the folder
			// already exists, which is the usual case after the first download.
			baseDir.mkdir();
			File file = new File(baseDir, name);
			try {
				// An empty file is created first. It is removed below if the download does not
				// fill it.
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// fileUrl[1] is passed as the file name so the server sources can take its extension.
			downloadFile(fileUrl[0], file, fileUrl[1]);
			// A file that did not arrive whole (every source failed, too little storage or a
			// broken read) is removed, so that it is not taken for a downloaded one.
			if (file.length() == 0 || file.length() != fileLength) {
				file.delete();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String message) {
			super.onPostExecute(message);
			// The screen may have gone, left or rotated, while the file downloaded; its dialog
			// and views went with it.
			if (!isAdded()) {
				return;
			}

			// An IOException from getResponseCode below skips both branches and is only printed.
			try {
				// A file that doInBackground removed, a 403 status, the 1000000 marker or an
				// unknown length (-1) is reported as a failed download. urlConnection here is
				// whichever connection the last tried source opened.
				if (!targetFile.exists() || urlConnection.getResponseCode() == 403
						|| fileLength == 1000000 || fileLength == -1
						) {
					mProgressDialog.dismiss();
					showErrorDialog();
				} else {
					// The path is rebuilt from downloadedId and must match the folder and name
					// doInBackground used, or the row is not marked.
					if(strType.equalsIgnoreCase("notes")){

						chapterFile = new File(getActivity().getExternalFilesDir(
								Environment.getExternalStorageDirectory()
										.toString()) + "/.ncert6thclass_notes/"+ downloadedId + ".pdf");
					}else if(strType.equalsIgnoreCase("solution")){

						chapterFile = new File(getActivity().getExternalFilesDir(
								Environment.getExternalStorageDirectory()
										.toString()) + "/.ncert6thclass_solution/"+ downloadedId + ".pdf");
					}else if(strType.equalsIgnoreCase("papers")){
						chapterFile = new File(getActivity().getExternalFilesDir(
								Environment.getExternalStorageDirectory()
										.toString()) + "/.ncert6thclass_papers/"+ downloadedId + ".pdf");
					}else if(strType.equalsIgnoreCase("solved_paper")){
						chapterFile = new File(getActivity().getExternalFilesDir(
								Environment.getExternalStorageDirectory()
										.toString()) + "/.ncert6thclass_solved_papers/"+ downloadedId + ".pdf");
					}
					else{

						chapterFile = new File(getActivity().getExternalFilesDir(
								Environment.getExternalStorageDirectory()
										.toString()) + "/.ncert6thclass_books/"+ downloadedId + ".epub");
					}
					// The item is marked as downloaded only if the file exists. It is flagged at
					// clickPosition, the row whose download just ran.
					if (chapterFile.exists()) {
						chapterListDto.get(clickPosition).setChecked(true);
						chapterlistAdapter.notifyDataSetChanged();
					}

					// Download all moves on to the next missing file. The failure branch above
					// does not call back, so a failed file ends the chain.
					if (isDownloadAll) {

						downloadAllFiles();

					} else {
						mProgressDialog.dismiss();
					}

				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Updating progress bar
		 */
		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
			// setting progress percentage
			mProgressDialog.setProgress(progress[0]);
		}

		/**
		 * Tries the Drive link itself. A non-200 status or an unknown length advances
		 * downLoadIndex and recurses into downloadWithPriority. A 200 response with a known length
		 * streams the body into targetFile and logs the Drive source.
		 */
		private void downloadFileFromDrive() {
			try {
				MyApp.log("urldrive",""+urlFileStr);
				urlFile = new URL(urlFileStr);
				urlConnection = (HttpURLConnection) urlFile.openConnection();
				// Asking for the identity encoding keeps the body uncompressed, so Content-Length
				// matches the bytes written and the length check in doInBackground holds.
				urlConnection.setRequestProperty("Accept-Encoding", "identity");
				urlConnection.connect();
				fileLength = urlConnection.getContentLength();
				MyApp.log("fileLength","======================"+fileLength);
				if (urlConnection.getResponseCode() != 200 || fileLength == -1) {
					downLoadIndex++;
					MyApp.log("UrlStatusDrive","****************UrlStatus********************"+downLoadIndex);
					downloadWithPriority();
				}else{
					downLoadIndex=0;
					if (fileLength < 0) {
						fileLength = 1000000;
					}
					if (urlConnection.getResponseCode() == 200) {
						downLoadIndex=0;
						// Free space on the data partition must exceed the file length. Otherwise
						// nothing is written, and doInBackground later deletes the empty file.
						if (remainingLocalStorage() > fileLength) {
							InputStream inputStream = urlConnection.getInputStream();
							FileOutputStream outputStream = new FileOutputStream(
									targetFile);
							long totalRead = 0;
							byte[] buffer = new byte[MEGABYTE];
							int readBytes = 0;
							while ((readBytes = inputStream.read(buffer)) > 0) {
								totalRead += readBytes;
								// Percent of the declared length. With fileLength 4,000,000, after
								// the first 1,048,576-byte read the progress is 104,857,600 /
								// 4,000,000 = 26.
								publishProgress((int) ((totalRead * 100) / fileLength));
								outputStream.write(buffer, 0, readBytes);
							}
							outputStream.close();
						} else {
							if (mProgressDialog != null) {
								mProgressDialog.dismiss();
							}
							showToastOnUiThread("Insufficient Storage");
						}
					} else {
						MyApp.log("error", "=============url not working");
					}
					// Logged after any 200 response, including when storage was insufficient.
					logEventOnFA(FILE_SOURCE_GD);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// The connection is released on every path. It is null if new URL or
				// openConnection threw before any download opened one.
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
			}
		}
	// Tries the download sources in the order configured in the session, starting at downLoadIndex.
	private void downloadWithPriority(){
		// This stops the fallback chain once every configured source has been tried, and resets
		// the index so the next download starts again at the first source. Without it,
		// get(downLoadIndex) would throw. An empty priority list means nothing is downloaded.
		if(downLoadIndex>=appSession.getUrls().getListBasePriority().size()){
			downLoadIndex=0;
			return;
		}
		// Priority codes other than the three cases match nothing, so that attempt downloads
		// nothing and does not advance the index.
		int priority=appSession.getUrls().getListBasePriority().get(downLoadIndex);
		switch (priority) {
			case G_DRIVE:
				// Failures here recurse back into this method with the next index, so the chain is
				// at most as deep as the number of configured sources.
				downloadFileFromDrive();
				MyApp.log("IdealDrive0","************************************"+urlFileStr);
				break;
			case IDEAL_DRIVE:
				MyApp.log("IdealDrive1","************************************"+appSession.getUrls().getContentBaseUrl1());
				downloadFileFromServer(appSession.getUrls().getContentBaseUrl1());

				break;
			case AWS_DRIVE:
				downloadFileFromServer(appSession.getUrls().getContentBaseUrl2());
				MyApp.log("IdealAws","************************************"+appSession.getUrls().getContentBaseUrl2());
				break;
		}
	}
		/**
		 * Downloading file in background thread
		 */
	public void downloadFileFromServer(String baseUrl) {
		// Tries one content server. The URL is base URL + midPath + file id + extension, and a
		// non-200 status passes the download on to the next source.
		try {
			// targetFileName is a name such as "12.pdf". nameParts[1] is its extension, and
			// linkParts[2] is the text after the second "=" of the Drive URL, which is the file id. For
			// "...uc?export=download&id=AB" this gives "AB" and the final URL ends in "AB.pdf". A
			// link without two "=" signs throws ArrayIndexOutOfBounds.
			String[] nameParts = targetFileName.split("\\.");
			String[] linkParts = urlFileStr.split("=");
			// Without a base URL, a BaseUrlTask is started when online, or a network message is
			// shown otherwise. Either way, this attempt writes nothing and the chain stops here
			// without advancing.
			if (TextUtils.isEmpty(baseUrl)) {
				if (isNetworkAvailable()) {
					BaseUrlTask baseUrlTask = new BaseUrlTask(baseUrlTaskListener,
							context);
					baseUrlTask.execute();
				} else {
					showToastOnUiThread(getString(R.string.network_msg));
				}
			} else {
				// midPath comes from Utilities for the language "english" and this type, and sits
				// between the base URL and the file id.
				String midPath=Utilities.getMidPath("english",strType);
				MyApp.log("contentUrl", baseUrl+midPath + linkParts[2]
						+ "." + nameParts[1]);
				urlFile = new URL(baseUrl+midPath + linkParts[2]
						+ "." + nameParts[1]);
				urlConnection = (HttpURLConnection) urlFile.openConnection();
				urlConnection.setRequestProperty("Accept-Encoding", "identity");
				urlConnection.connect();
				fileLength = urlConnection.getContentLength();
				// The analytics source is chosen by comparing with the first content base URL. It
				// is logged before the status is known, so failed attempts are logged too.
				if(baseUrl.equals(appSession.getUrls().getContentBaseUrl1())){
					logEventOnFA(FILE_SOURCE_IDEAL);
				}else{
					logEventOnFA(FILE_SOURCE_S3);
				}

				// A 200 response resets the index, so the next download starts from the first
				// source.
				if (urlConnection.getResponseCode() == 200) {
					downLoadIndex=0;
				}else{
					// On failure the index moves to the next source and the chain recurses. This
					// attempt ends there, so it does not write over the file that the next source
					// wrote.
					downLoadIndex++;

					downloadWithPriority();
					MyApp.log("UrlStatusServer","****************UrlStatus********************"+downLoadIndex);
					return;
				}
				MyApp.log("fileLength",
						linkParts[2] + "===========" + nameParts[1] + "========="
								+ urlConnection.getResponseCode());
				// Same storage check and copy loop as the Drive path; the percentage uses this
				// source's length.
				if (remainingLocalStorage() > fileLength) {
					InputStream inputStream = urlConnection.getInputStream();
					FileOutputStream outputStream = new FileOutputStream(
							targetFile);
					long totalRead = 0;
					byte[] buffer = new byte[MEGABYTE];
					int readBytes = 0;
					while ((readBytes = inputStream.read(buffer)) > 0) {
						totalRead += readBytes;
						publishProgress((int) ((totalRead * 100) / fileLength));
						outputStream.write(buffer, 0, readBytes);
					}
					outputStream.close();
				} else {
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
					}
					showToastOnUiThread("Insufficient Storage");
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// No connection is opened while the base URL is not configured.
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
	}

		private void downloadFileFromContentUrl(){
		try {
			String[] nameParts = targetFileName.split("\\.");
			String[] linkParts = urlFileStr.split("=");
			if (TextUtils.isEmpty(appSession.getContentBaseUrl())) {
				if (isNetworkAvailable()) {
					BaseUrlTask baseUrlTask = new BaseUrlTask(baseUrlTaskListener,
							context);
					baseUrlTask.execute();
				} else {
					showToastOnUiThread(getString(R.string.network_msg));
				}
			} else {
				String midPath=Utilities.getMidPath("english",strType);
				Log.i("contentUrl", appSession.getContentBaseUrl()+midPath + linkParts[2]
						+ "." + nameParts[1]);
				urlFile = new URL(appSession.getContentBaseUrl()+midPath + linkParts[2]
						+ "." + nameParts[1]);
				urlConnection = (HttpURLConnection) urlFile.openConnection();
				urlConnection.setRequestProperty("Accept-Encoding", "identity");
				urlConnection.connect();
				fileLength = urlConnection.getContentLength();
				Log.i("fileLength",
						linkParts[2] + "===========" + nameParts[1] + "========="
								+ urlConnection.getResponseCode());
				if (remainingLocalStorage() > fileLength) {
					InputStream inputStream = urlConnection.getInputStream();
					FileOutputStream outputStream = new FileOutputStream(
							targetFile);
					long totalRead = 0;
					byte[] buffer = new byte[MEGABYTE];
					int readBytes = 0;
					while ((readBytes = inputStream.read(buffer)) > 0) {
						totalRead += readBytes;
						publishProgress((int) ((totalRead * 100) / fileLength));
						outputStream.write(buffer, 0, readBytes);
					}
					outputStream.close();
				} else {
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
					}
					showToastOnUiThread("Insufficient Storage");
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// No connection is opened while the base URL is not configured.
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
	}

	/**
	 * Stores the target for the source methods, which read these fields instead of parameters,
	 * then starts the chain at the current downLoadIndex.
	 */
	public void downloadFile(String url, File file, String fileName) {
		targetFileName = fileName;
		urlFileStr = url;
		targetFile = file;
		downloadWithPriority();
	}
	}

	/**
	 * cancel(true) interrupts the worker of the stored task, and a cancelled AsyncTask skips
	 * onPostExecute. Single downloads are not stored; their onPostExecute returns early once the
	 * fragment is no longer added.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (downloadFileTask != null && !downloadFileTask.isCancelled()) {
			downloadFileTask.cancel(true);
		}
	}

	/**
	 * Reports a failed download. OK deletes targetFile if any of it is still on disk; the second
	 * button has an empty label.
	 */
	private void showErrorDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(getString(R.string.alert_title_en));
		builder.setMessage(getString(R.string.alert_messaged_down_en))
				.setCancelable(false)
				.setPositiveButton("ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// The file removed is targetFile from the last download.
						if (targetFile.exists()) {
							delete(targetFile);
						}
					}
				})
				.setNegativeButton("", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

					}
				});
		AlertDialog alert = builder.create();
		alert.show();

	}

	/**
	 * Called from the worker thread during downloads, so the fragment may have lost its activity
	 * by then; in that case the event is skipped.
	 */
	private void logEventOnFA(String source) {
		Activity activity = getActivity();
		if (activity == null) {
			return;
		}

		String strCls="";
		String strSubject="";
		// Solved papers report the subject name as the class and "All" as the subject. Papers
		// report the year as the class. Other types report the class and subject names.
		if(strType.equals("solved_paper")){
			strCls=strSubjectName;
			strSubject="All";
		}else if(strType.equals("papers")){
			strCls=strYear;
			strSubject=strSubjectName;
		}else {
			strCls=strClsName;
			strSubject=strSubjectName;
		}

		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "english");
		bundle.putString("content", strType);
		bundle.putString("class", strCls);
		bundle.putString("subject", strSubject);
		bundle.putString("source", source);
		FirebaseAnalytics.getInstance(getActivity()).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
	}

	/**
	 * Free bytes = block size × available blocks on the data directory, refreshed by restat. For
	 * example, 4,096-byte blocks × 250,000 available = 1,024,000,000 bytes, logged as 1024 after
	 * dividing by 1,000,000.
	 */
	public static long remainingLocalStorage() {
		StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
		statFs.restat(Environment.getDataDirectory().getPath());
		long bytesAvailable = (long) (statFs.getBlockSize())* statFs.getAvailableBlocks();
		Log.i("bytesAvailable","________________________"+(bytesAvailable/1000000));
		return bytesAvailable;
	}

	// Toasts need a Looper, so messages raised from the download thread are posted to the main thread.
	private void showToastOnUiThread(final String message) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Handles the reader's result for request code 2. When it returns DELETEKEY "delete", a dialog
	 * confirms. OK then deletes the file at the returned PATH and unchecks the row at
	 * clickPosition, the last clicked row.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 2 && resultCode == Activity.RESULT_OK
				&& data != null) {
			String sendKey = data.getExtras().getString("DELETEKEY");
			String path = data.getExtras().getString("PATH");
			if (sendKey.equalsIgnoreCase("delete")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
				builder.setTitle(getString(R.string.alert_title_en));
				String msg = getString(R.string.alert_message_en);
				String ok = getString(R.string.ok);
				builder.setMessage(msg)
						.setCancelable(false)
						.setPositiveButton(ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								File file = new File(path);
								if (file.exists()) {
									delete(file);
								}
								chapterListDto.get(clickPosition).setChecked(false);
								chapterlistAdapter.notifyItemChanged(clickPosition);
							}
						})
						.setNegativeButton("", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

							}
						});
				AlertDialog alert = builder.create();
				alert.show();

			}
		}
	}
}
