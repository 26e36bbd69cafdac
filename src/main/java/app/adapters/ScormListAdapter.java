/*
 * Lists SCORM packages in a RecyclerView and takes each one through download, unzip and launch.
 * Each row is a list of strings: index 0 is the package id, 4 the name shown, 15 the local file
 * path and 16 the status ("0" not downloaded, "2" downloading, "1" downloaded). The row's arrow
 * either offers to delete a downloaded file or starts a worker thread that looks the package up in
 * the scorm table and runs a ScormDownloadTask. Tapping the body of a downloaded row unzips it,
 * parses imsmanifest.xml and opens a web view. Worker threads report back only through the message
 * codes of the handler.
 */
package app.adapters;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.app.background.ScormDownloadTask;
import com.talbevel.app.bean.scorm.Item;
import com.talbevel.app.bean.scorm.Organization;
import com.talbevel.app.bean.scorm.Resource;
import com.talbevel.app.bean.scorm.Resources2;
import com.talbevel.app.entities.TopicEntity;
import com.talbevel.app.interfaces.DownloadZipTaskListener;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncInternalNetworkSubscriber;
import com.talbevel.app.sync.interfaces.ISyncNotifyResponseIDService;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.uilib.TalbevelScormWebView;
import com.talbevel.app.uilib.R;
import com.talbevel.app.uilib.databinding.TalbevelListRowBinding;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.FileHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.io.FileUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ScormListAdapter extends RecyclerView.Adapter<ScormListAdapter.ScormViewHolder>
		implements ISyncNotifyResponseIDService, ISyncInternalNetworkSubscriber, ISyncWorkerSubscriber {
	/**
	 * Shared by the adapter, its click listeners and the download callbacks, which change the
	 * status and path columns in place.
	 */
	ArrayList<ArrayList<String>> items = new ArrayList<ArrayList<String>>();
	Bundle extras = new Bundle();
	Handler handler;
	/**
	 * Root folder for package files: downloads go into its "scorms" subfolder and unpacked
	 * packages into "scormsUnzip".
	 */
	String contentDir = ApplicationUtil.getInternalStoragePath() + File.separator + ApplicationConstant.FOLDER_NAME
			+ File.separator + "content" + File.separator;
	/**
	 * Passed as a string to TalbevelScormWebView.newInstance each time a package is opened.
	 */
	private int webViewId = 1002;

	protected File scormsFolder;

	@Override
	public void updateServerID(String number, String uId, String messageType) {
		return;

	}

	@Override
	public void startInternalNetworkHit(INetworkService service) {

	}

	public Dialog dialog;

	@Override
	public void internalNetworkSucceed(INetworkService service) {
	}

	@Override
	public void internalNetworkFailed(INetworkService service) {
	}

	public class ScormViewHolder extends RecyclerView.ViewHolder {
		TalbevelListRowBinding binding;

		public ScormViewHolder(TalbevelListRowBinding talbevelListRowBinding) {
			super(talbevelListRowBinding.getRoot());
			binding = talbevelListRowBinding;
		}
	}

	/**
	 * Only the context, rows and dialog are kept; the other arguments are accepted but not stored.
	 */
	public ScormListAdapter(Context context, ArrayList<ArrayList<String>> items, Dialog dialog, String param,
			String isLocalImage, TalbevelModuleSearchImplActivity talbevelModuleSearchImplActivity) {
		this.items = items;
		this.context = context;
		this.dialog = dialog;
	}

	Context context;

	// Message codes: 0/1 refresh the row, 2 download failed, 3/5 unzip finished, 4 unzip started, 6 no internet
	private void initHandler() {
		// Makes a new handler on every call, and onBindViewHolder calls it on every bind. The
		// callbacks read the field when they send, so their messages reach the handler made most
		// recently.
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// Runs on the thread whose Looper was current when initHandler was called (the UI
				// thread during binding), so worker threads send message codes instead of touching
				// views. The row to refresh travels in arg1 of each message.
				if (msg.what == 1) {
					// Codes 0 and 1 only rebind the row in arg1, which then shows its status from
					// index 16.
					notifyItemChanged(msg.arg1);
				} else if (msg.what == 0) {
					notifyItemChanged(msg.arg1);
				} else if (msg.what == 2) {
					notifyItemChanged(msg.arg1);
					Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
				} else if (msg.what == 3) {

					// The dialog is dismissed and then nulled, so the next code 4 builds a new one
					// instead of showing one that was already dismissed.
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
						progressDialog = null;
					}
					Toast.makeText(context, "Unzip successfully.", Toast.LENGTH_SHORT).show();
				} else if (msg.what == 4) {

					progressDialog = new ProgressDialog(context);
					progressDialog.setMessage("Please wait while unzipping scorm package. ");
					progressDialog.setTitle("Scorm Unzipping");
					progressDialog.setCancelable(false);
					progressDialog.show();
				} else if (msg.what == 5) {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
						progressDialog = null;
					}
					Toast.makeText(context, "Unzip unsuccessfull.", Toast.LENGTH_SHORT).show();
				} else if (msg.what == 6) {
					ApplicationUtil.showAlertInternet(context, context.getString(R.string.NO_INTERNET));
				}
				// Returning false also passes the message to the Handler's own handleMessage.
				return false;
			}
		});
	}

	/**
	 * Holds the position and holder from the bind that made it, so a click acts on that row.
	 */
	class ItemClickListener implements View.OnClickListener {
		final int position;
		final ScormViewHolder holder;
		final ScormListAdapter adapter;

		ItemClickListener(ScormListAdapter adapter, int p, ScormViewHolder h) {
			this.adapter = adapter;
			position = p;
			holder = h;
		}

		@Override
		public void onClick(View v) {
			// Status 1 opens the delete dialog. Any other status starts a download on a new
			// thread, because the connectivity check and the database query in startDownload run
			// off the UI thread.
			if (this.adapter.items.get(this.position).get(16) != null
					&& Integer.parseInt(this.adapter.items.get(this.position).get(16)) == 1) {
				this.adapter.showDeleteDialog(this.position, this.holder);
			} else {
				Thread downloadScormPackage = new Thread(new DownloadRunnable(this));
				downloadScormPackage.start();
			}
		}
	}

	class DownloadRunnable implements Runnable {

		final ItemClickListener listener;

		DownloadRunnable(ItemClickListener l) {
			this.listener = l;
		}

		@Override
		public void run() {
			ApplicationUtil.checkInternetStatus(this.listener.adapter.context, 0);
			boolean mState = ApplicationUtil.checkInternetConn(this.listener.adapter.context);
			if (mState) {
				this.listener.adapter.startDownload(this.listener.adapter.items.get(this.listener.position),
						this.listener.position, this.listener.adapter.context, this.listener.holder);
			} else {
				// This is a worker thread, so the no-internet alert is shown by handler code 6 on
				// the handler's thread.
				this.listener.adapter.handler.sendEmptyMessage(6);
			}
		}
	}

	private void openScormWebView(ArrayList<HashMap<String, String>> listItems, String dirPath) {
		Bundle mBundle = new Bundle();
		// The web view URL is the unpacked folder joined with the href of the first resolved item.
		// The list must not be empty, or get(0) throws.
		mBundle.putString("scormURL", dirPath + File.separator + listItems.get(0).get("href"));
		ApplicationUtil.openClass(TalbevelScormWebView.newInstance(webViewId + "", mBundle), (AppCompatActivity) context);
	}

	private void onManifestLoaded(ArrayList<HashMap<String, String>> listItems) {
	}

	private void parseManifest(File manifest, final String dirPath) {
		try {
			ArrayList<HashMap<String, String>> listItems = new ArrayList<HashMap<String, String>>();
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			try {
				// Turns off external general and parameter entities. A parser that rejects either
				// feature throws here, and parsing goes on with its defaults.
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException e) {
				// the platform parser may not support these features
			}
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document;
			FileInputStream manifestFile = new FileInputStream(manifest);
			try {
				document = builder.parse(manifestFile);
			} finally {
				// The stream is closed even if parsing throws.
				manifestFile.close();
			}
			Organization organization = new Organization();
			ArrayList<Item> itemsX = new ArrayList<Item>();
			// getElementsByTagName returns every "item" element in the document, at any depth, in
			// document order.
			NodeList itemNodes = document.getElementsByTagName("item");
			for (int itemIndex = 0; itemIndex < itemNodes.getLength(); itemIndex++) {
				Node currentNode = itemNodes.item(0);
				if (currentNode.getNodeType() == Node.ELEMENT_NODE) {
					Item currentItem = new Item();
					Element currentElement = (Element) itemNodes.item(itemIndex);
					// The title is the first text child of the first "title" element under this
					// item, or "" when there is none.
					currentItem.setTitle(getElementText("title", currentElement));
					currentItem.setIdentifierRef(currentElement.getAttribute("identifierref"));
					currentItem.setVisible(currentElement.getAttribute("isvisible"));
					itemsX.add(currentItem);
				}
			}
			organization.setItems(itemsX);
			Resources2 resources = new Resources2();
			ArrayList<Resource> resourcesX = new ArrayList<Resource>();
			NodeList resourceNodes = document.getElementsByTagName("resource");
			for (int resIndex = 0; resIndex < resourceNodes.getLength(); resIndex++) {
				Node currentResourceNode = resourceNodes.item(0);
				if (currentResourceNode.getNodeType() == Node.ELEMENT_NODE) {
					Resource currentResource = new Resource();
					Element currentElement = (Element) resourceNodes.item(resIndex);
					currentResource.setIdentifier(currentElement.getAttribute("identifier"));
					currentResource.setHref(currentElement.getAttribute("href"));
					resourcesX.add(currentResource);
				}
			}
			resources.setResources(resourcesX);
			// Joins items to resources by identifierref and identifier. For example, an item with
			// identifierref "R1" and a resource with identifier "R1" and href "index.html" give
			// one entry {title, href=index.html}. Two resources with the same identifier would
			// give two entries for that item.
			if (itemsX.size() > 0) {
				for (int x = 0; x < itemsX.size(); x++) {
					if (itemsX.get(x).getIdentifierRef() != null)
						for (int y = 0; y < resourcesX.size(); y++) {
							if (resourcesX.get(y) != null
									&& itemsX.get(x).getIdentifierRef().equals(resourcesX.get(y).getIdentifier())) {
								HashMap<String, String> temp = new HashMap<>();
								temp.put("title", itemsX.get(x).getTitle());
								temp.put("href", resourcesX.get(y).getHref());
								listItems.add(temp);
							}
						}
				}
			}
			onManifestLoaded(listItems);
			openScormWebView(listItems, dirPath);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void startWorker(ISyncWorkerService worker, boolean workToBeDone) {

	}

	@Override
	public void workerSucceed(ISyncWorkerService worker) {

	}

	@Override
	public void workerFailed(ISyncWorkerService worker) {

	}

	/**
	 * Wraps the row's position, the package id, the target folder and the file name in a listener.
	 * The listener keeps the in-memory status and the database in step as the task moves through
	 * its stages.
	 */
	private ScormDownloadTask createDownloadTask(final ScormViewHolder holder, final int position, String fileUrl,
			final String fileName, final String filePath, final String id) throws MalformedURLException {

		DownloadZipTaskListener listener = new DownloadZipTaskListener() {
			@Override
			public void updateProcess(ScormDownloadTask task) {

				Log.d("ScormPack--", "updateProcess-" + task.getProgress());
			}

			@Override
			public void preDownload(ScormDownloadTask task) {
				try {
					Log.d("ScormPack--", "preDownload");

					TopicEntity topicEntity = new TopicEntity();
					try {
						// Before the transfer starts, the status becomes "2" in memory and in the
						// database. Code 1 then rebinds the row so it shows the downloading
						// indicator.
						items.get(position).set(16, "2");
						topicEntity.updateScormToDB(items.get(position), null, 2, context);
					} catch (Exception e) {
						e.printStackTrace();
					}
					handler.obtainMessage(1, position, 0).sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void finishDownload(ScormDownloadTask task, Boolean isSuccess, int taskPosition) {
				Log.d("ScormPack--", "finishDownload-ID-" + id);

				if (isSuccess) {

					// On success the row is found by matching index 0 with the package id, not by
					// position. Its path becomes filePath + fileName (for example
					// ".../content/scorms/" + "pkg.zip") and its status becomes "1".
					if (items != null && items.size() > 0) {

						for (int j = 0; j < items.size(); j++) {
							if (items.get(j).get(0).equals(id)) {
								items.get(j).set(15, filePath + fileName);
								items.get(j).set(16, "1");

								TopicEntity topicEntity = new TopicEntity();
								try {
									topicEntity.updateScormToDB(items.get(j), filePath + fileName, 1, context);
								} catch (Exception e) {
									e.printStackTrace();
								}
								handler.obtainMessage(0, j, 0).sendToTarget();
								break;
							}
						}

					}
				} else {
					// On failure the status is reset to "0" only if the row at taskPosition still
					// has this package id. Code 2 then rebinds the row and shows the error toast.
					if (items != null && items.size() > 0) {
						if (items.get(taskPosition).get(0).equals(id)) {
							items.get(taskPosition).set(16, "0");

							TopicEntity topicEntity = new TopicEntity();
							try {
								topicEntity.updateScormToDB(items.get(taskPosition), null, 0, context);
							} catch (Exception e) {
								e.printStackTrace();
							}
							handler.obtainMessage(2, taskPosition, 0).sendToTarget();
						}
					}
				}
			}

			@Override
			public void errorDownload(ScormDownloadTask task, Throwable e) {
				if (e != null) {
					Log.d("ScormPack--", "errorDownload");

				}
			}
		};

		// The returned task has not started yet; startDownload runs it with the package URL.
		return new ScormDownloadTask(context, position, fileUrl, fileName, listener);
	}

	final void showDeleteDialog(final int position, final ScormViewHolder holder) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.delete_string);
		builder.setMessage(R.string.msg_delete_text);
		builder.setIcon(R.drawable.delete);
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.delete_string, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// deleteScormFile always returns true, so the row is always reset to no path and
				// status "0". The icon is set directly on the holder instead of through
				// notifyItemChanged.
				if (deleteScormFile(items.get(position))) {
					items.get(position).set(15, "");
					items.get(position).set(16, "0");
					holder.binding.activtynxtarrow.setBackgroundResource(R.drawable.download_icon);
				}
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(R.string.canceltext, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		AlertDialog alt = builder.create();
		alt.show();
	}

	final void startDownload(final ArrayList<String> items, final int aPosition, Context context,
			ScormViewHolder holder) {
		try {
			// Only a scorm row with status 0 for this id counts as needing a download. Its columns
			// are id, name and path, and path is the remote URL.
			String selectQuery = "SELECT id,name,path FROM scorm WHERE status=0 and id=" + items.get(0);
			ArrayList<ArrayList<String>> AcadmyItemsResultString = ApplicationUtil.getInstance()
					.executeQuery(selectQuery, context);

			if (AcadmyItemsResultString != null && AcadmyItemsResultString.size() > 0) {

				File contentFolder = new File(contentDir);
				if (!contentFolder.exists()) {
					contentFolder.mkdirs();
				}
				String scormPath = contentDir + "scorms" + File.separator;
				scormsFolder = new File(scormPath);
				if (!scormsFolder.exists()) {
					scormsFolder.mkdirs();
				}
				ScormDownloadTask task;
				try {
					// The file name is the text after the last '/', cut at the first '?'. For
					// example, "a/b/pkg.zip?v=2" gives "pkg.zip?v=2" and then "pkg.zip".
					String fileArray[] = AcadmyItemsResultString.get(0).get(2)
							.substring(AcadmyItemsResultString.get(0).get(2).lastIndexOf('/') + 1).split("\\?");
					task = createDownloadTask(holder, aPosition, AcadmyItemsResultString.get(0).get(2),
							fileArray[0], scormPath, AcadmyItemsResultString.get(0).get(0));
				} catch (Exception e) {
					e.printStackTrace();
					ApplicationUtil.loggerInfo(e);
					// If the task cannot be built, code 2 rebinds the row and shows the error
					// toast. Nothing is downloaded.
					handler.obtainMessage(2, aPosition, 0).sendToTarget();
					return;
				}
				task.execute(AcadmyItemsResultString.get(0).get(2));
			} else {
				// When no status-0 row matches, the package is treated as already downloaded. This
				// branch uses the holder's current adapter position, not aPosition.
				this.items.get(holder.getAdapterPosition()).set(16, "1");
				this.handler.obtainMessage(0, holder.getAdapterPosition(), 0).sendToTarget();
			}
		} catch (Exception e) {
			ApplicationUtil.loggerInfo(e);
		}
	}

	private void unzipScorm(final String path) {
		Thread processScorm = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// The folder name is the URL-decoded last path segment. For example,
					// ".../my%20pack.zip" unpacks into "scormsUnzip/my pack.zip".
					String fileName = path.substring(path.lastIndexOf("/") + 1);
					fileName = URLDecoder.decode(fileName, "UTF-8");
					File fileToUnzip = new File(contentDir + "scormsUnzip/" + fileName);
					// If that folder already exists it is parsed again and no unzip runs.
					if (fileToUnzip.exists()) {
						parseScormPackage(contentDir + "scormsUnzip/" + fileName);
					} else {
						// Code 4 shows the blocking progress dialog. Codes 3 and 5 dismiss it on
						// success or failure.
						handler.sendEmptyMessage(4);
						boolean unzipSuccess = FileHelper.unzip1(path, contentDir + "scormsUnzip/" + fileName);
						if (unzipSuccess) {
							handler.sendEmptyMessage(3);
							parseScormPackage(contentDir + "scormsUnzip/" + fileName);
						} else {
							// After a failed unzip, any partly written folder is removed, so the
							// next attempt does not take it for a finished unzip.
							File fileToDelete = new File(contentDir + "scormsUnzip/" + fileName);
							if (fileToDelete.exists()) {
								FileUtils.deleteDirectory(fileToDelete);
							}
							handler.sendEmptyMessage(5);
						}
					}
				} catch (Exception ee) {
					ee.printStackTrace();
					handler.sendEmptyMessage(5);
				}
			}
		});
		processScorm.start();
	}

	private void parseScormPackage(String dirPath) {
		// The manifest must sit at the root of the unpacked folder. If it is missing, nothing
		// opens and nothing is reported.
		File manifest = new File(dirPath + "/" + "imsmanifest.xml");
		if (manifest.exists()) {
			parseManifest(manifest, dirPath);
		}
	}

	@Override
	public int getItemCount() {
		// A null or empty list gives zero rows.
		if (items != null && items.size() > 0) {
			return items.size();
		} else {
			return 0;
		}
	}

	public boolean deleteScormFile(ArrayList<String> item) {
		// Index 15 holds the downloaded file's path. The database update below runs whether or not
		// a file was found.
		if (item.get(15) != null) {
			File file = new File(item.get(15));
			Log.d("Check File=", "" + file.exists());
			if (file.exists()) {
				file.delete();
			}
		}
		TopicEntity topicEntity = new TopicEntity();
		try {
			// The row is saved with an empty path and status 0. A database failure is only
			// printed, and the method still returns true.
			topicEntity.updateScormToDB(item, "", 0, context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	private ScormDownloadTask downloadTask;

	/**
	 * Looks only at the first descendant element with this name and returns its first direct text
	 * child. For example, <title><b>x</b>Intro</title> gives "Intro". Returns "" when there is no
	 * such element or it has no text child.
	 */
	protected String getElementText(String name, Element parent) {
		NodeList items = parent.getElementsByTagName(name);
		Node node = items.item(0);
		if (node != null) {
			if (node.hasChildNodes()) {
				Node child = node.getFirstChild();
				while (child != null) {
					if (child.getNodeType() == Node.TEXT_NODE) {
						return child.getNodeValue();
					}
					child = child.getNextSibling();
				}
			}
		}
		return "";
	}

	@Override
	public void onBindViewHolder(final ScormViewHolder holder, final int position) {
		// Rebuilds the handler on the binding thread, so the download and unzip threads have a
		// handler to send to.
		initHandler();
		holder.binding.fileImage.setImageDrawable(
				ResourcesCompat.getDrawable(context.getResources(), R.drawable.scorm_icon, null));

		// Index 16 chooses what the row shows: "1" a delete icon, "2" the downloading indicator,
		// and anything else the download icon.
		if (Integer.parseInt(items.get(position).get(16)) == 1) {
			holder.binding.downloadingfilestatus.setVisibility(View.GONE);
			holder.binding.activtynxtarrow.setVisibility(View.VISIBLE);
			holder.binding.activtynxtarrow.setBackgroundResource(R.drawable.delete_attachment);
		} else if (Integer.parseInt(items.get(position).get(16)) == 2) {
			holder.binding.activtynxtarrow.setVisibility(View.GONE);
			holder.binding.downloadingfilestatus.setVisibility(View.VISIBLE);
		} else {
			holder.binding.activtynxtarrow.setVisibility(View.VISIBLE);
			holder.binding.activtynxtarrow.setBackgroundResource(R.drawable.download_icon);
			holder.binding.downloadingfilestatus.setVisibility(View.GONE);
		}
		holder.binding.filename.setText(items.get(position).get(4));
		holder.binding.activtynxtarrow.setOnClickListener(new ItemClickListener(this, position, holder));
		holder.binding.filelinear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The row body only acts on downloaded packages. For those it closes the dialog
				// passed to the constructor and unzips the file at index 15.
				if (items.get(position).get(16).equals("0")) {
					Toast.makeText(context, context.getString(R.string.scorm_dowload_msg), Toast.LENGTH_SHORT).show();
				} else if (items.get(position).get(16).equals("2")) {
					Toast.makeText(context, context.getString(R.string.file_download_inprogress), Toast.LENGTH_SHORT)
							.show();
				} else {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					unzipScorm(items.get(position).get(15));
				}
			}
		});
	}

	@Override
	public ScormViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because the RecyclerView adds the row view itself.
		TalbevelListRowBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
				R.layout.talbevel_list_row, parent, false);
		return new ScormViewHolder(binding);
	}

	@Override
	public void updateFileProgress(INetworkService service, boolean isCompressed) {

	}
	/**
	 * Created by handler code 4, then dismissed and cleared by code 3 or 5.
	 */
	private ProgressDialog progressDialog;
}
