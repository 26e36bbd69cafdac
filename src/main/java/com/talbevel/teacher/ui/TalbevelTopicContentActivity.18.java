package com.talbevel.teacher.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AppCompatActivity;

import com.peltenia.touchgllib.UploadCallback;
import com.talbevel.app.animation.CustomAnimatedImageViewLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.bean.ScrollDto;
import com.talbevel.app.customui.CommonWebView;
import com.talbevel.app.interfaces.GetMediaFilesReady;
import com.talbevel.app.interfaces.ScrollViewListener;
import com.talbevel.app.sync.interfaces.ISyncInternalNetworkSubscriber;
import com.talbevel.app.sync.interfaces.ISyncNotifyResponseIDService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.topichighlight.TalbevelTopicWebView;
import com.talbevel.app.uilib.TalbevelModuleSearchImplActivity;
import com.talbevel.app.uilib.TalbevelPageListActivity;
import com.talbevel.app.util.ApplicationUtil;

import app.webview.util.WebViewHelper;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * This screen is used for showing Topic Content Photo Adobe Video Audio etc
 */
public class TalbevelTopicContentActivity extends TalbevelModuleSearchImplActivity
		implements TextToSpeech.OnInitListener, ScrollViewListener,
		TalbevelDiscussionsWindowActivity.RefreshNoteBadge, UploadCallback,
		GetMediaFilesReady, ISyncNotifyResponseIDService,
		ISyncInternalNetworkSubscriber, ISyncWorkerSubscriber {

	private Bundle bundle;
	private Context context;
	private long firstVisibleScrolled;
	private long lastVisibleScolled;
	private TalbevelTopicWebView mWebView;
	private LinkedHashMap<String, ScrollDto> mapBlockFile;
	ArrayList<String> newListVisible;
	private boolean flagIsPageFinished;
	private int screnSize;
	private long totalScrollValueHeight;
	private View attachmentlistClickedPrevView;
	private ArrayList<ArrayList<String>> listDBElement;

	public class JavaScriptInterface {
		/**
		 * Receives "height,blockId,flag" for a rendered block, stores its scroll
		 * range and, once the last block is measured, recomputes the visible blocks.
		 */
		@JavascriptInterface
		public void receiveViewSize(final String values) {

			if (values != null && mapBlockFile != null) {
				MLog.info("=========== Inside receiveViewSize  start  ==========");
				// Bridge calls arrive off the UI thread, so the shared scroll state and the web
				// view are touched only inside this runnable.
				getActivity().runOnUiThread(new Runnable() {
					public void run() {

						if (values != null) {

							// This expects "height,blockId,flag" with at least three fields.
							// data[0] must parse as an int, and data[2] counts as visible only
							// when it reads "true".
							String[] data = values.split(",");
							String blockId = data[1];

							// Blocks whose id reads "false", in any case, are skipped and add
							// nothing to the total.
							if ((blockId != null)
									&& (!blockId.equalsIgnoreCase("false"))) {
								if (mWebView != null) {

									// The block height arrives in CSS pixels and is scaled to the
									// web view's current zoom, then rounded up. For example, 100
									// at scale 1.5 gives 150, and 101 at scale 1.5 gives 152.
									long height = (long) Math.ceil(Integer
											.parseInt(data[0])
											* mWebView.getScale());
									ScrollDto scrollDto = mapBlockFile.get(blockId);
									if (scrollDto != null) {

										scrollDto.setBlockId(blockId);
										scrollDto.setHeight(height);
										// The start position is taken before the running total
										// grows, so blocks sit end to end. Heights of 150 then 200
										// give ranges 0–150 and 150–350. This assumes blocks are
										// reported in page order.
										scrollDto
												.setStartPosition(totalScrollValueHeight);

										totalScrollValueHeight += height;

										scrollDto
												.setEndPosition(totalScrollValueHeight);
										scrollDto.setVisible(Boolean
												.parseBoolean(data[2]));

										scrollDto
												.setMaxScrollPosition(totalScrollValueHeight);
										scrollDto
												.setScrolledOffset(0);

										Log.e("Total", "" + totalScrollValueHeight);

										// mapBlockFile keeps insertion order, so the last key is
										// the bottom block. When that block reports in, every
										// block has been measured. The map is non-empty here
										// because scrollDto was found in it.
										int size = mapBlockFile.size();
										String key = (String) mapBlockFile.keySet()
												.toArray()[size - 1];

										// The first visible range always spans from the top to the
										// web view height, so the visible list reflects the
										// unscrolled page.
										firstVisibleScrolled = 0;
										screnSize = mWebView.getHeight();

										if ((key != null)
												&& key.equalsIgnoreCase(blockId)) {
											Log.d("ScreenSize==", ""
													+ (screnSize));
											lastVisibleScolled = screnSize;
											// A zero height means the web view has not been laid
											// out yet. The total is cleared and the page reloaded
											// so that every block reports again from zero.
											if(screnSize == 0){
												totalScrollValueHeight = 0;
												if (mWebView != null) {

													mWebView.reload();
												}
												
											}

											newListVisible = WebViewHelper
													.getVisibleScrollIds(mapBlockFile,
															firstVisibleScrolled,
															lastVisibleScolled);
											
										}
									}

								}else{
									// Once the web view is gone, the page is treated as not
									// finished.
									flagIsPageFinished = false;
								}
							}
						}
					}
				});

			}
			MLog.info("=========== Inside receiveViewSize  End  ==========");
		}

		@JavascriptInterface
		public void receiveVisibleView(final String values) {
			MLog.info("=========== Inside receiveVisibleView  Start  ==========");

			Log.v("String value is =============", "" + values);
			if (values != null) {
				String[] blockvalues = values.split(",");
				// Only entries whose second field reads "true", in any case, are added.
				// Single-field values are ignored.
				if ((blockvalues.length > 1)
						&& (blockvalues[1] != null && blockvalues[1]
								.equalsIgnoreCase("true"))) {

					Log.e("BlockValue", "blockId,visible" + values);
					String id = blockvalues[0];

					// The "bcontent" prefix is rewritten to "block" so the id matches the "block"
					// form stored with the visible list. newListVisible must already exist before
					// this call.
					id = id.replace("bcontent", "block");
					newListVisible.add(id);
				}
			}
			MLog.info("=========== Inside receiveVisibleView  End  ==========");

		}

	}

	/**
	 * This Adapter is used for showing the attachment list.
	 */
	public class AttachmentLazyAdapter extends BaseAdapter {

		public AttachmentLazyAdapter(TalbevelTopicContentActivity topicContentActivity) {
		}

		/**
		 * The count follows listDBElement, which must be set before the list asks for rows.
		 */
		public int getCount() {
			Log.d("topic content",
					"load topic content topicSu->  "
							+ listDBElement.size());
			return listDBElement.size();
		}

		/**
		 * The position itself stands in for both the item and its id.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			MLog.info("=========== Inside AttachmentLazyAdapter getView Start ==========");
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row is inflated and its listeners are rebuilt on every call, so each row's
			// holder and click handlers refer only to its own position.
			View vi = inflater.inflate(R.layout.talbevel_attachment_list_row,
					null);

			Log.d("topic content",
					"load topic content topicSummary adapter is called->  "
							+ listDBElement);
			final ViewHolder holder = new ViewHolder();
			holder.mainAttachmentList = (LinearLayout) vi
					.findViewById(R.id.mainListRow);

			// Rows start white, the same unselected colour that a click restores.
			holder.mainAttachmentList.setBackgroundDrawable(getResources().getDrawable(R.color.white));
			holder.attachmentName = (CustomAnimatedTextView) vi
					.findViewById(R.id.attachmentname);
			holder.attachmentImage = (ImageView) vi
					.findViewById(R.id.attachment_icon);
			holder.switcher = (ViewSwitcher) vi.findViewById(R.id.profileSwitcher);
			holder.lockbtn = (ImageView) vi.findViewById(R.id.lockbtn);
			holder.locktextValue = (CommonWebView) vi.findViewById(R.id.locktext);
			// Fully transparent, so the row colour shows through the lock text.
			holder.locktextValue.setBackgroundColor(0x00000000);
			holder.nextBtn = (CustomAnimatedImageViewLayout) vi.findViewById(R.id.activtynxtarrow);
			
			holder.lockLayout = (LinearLayout) vi.findViewById(R.id.locklayout);
			holder.attachmentName
					.setText(listDBElement.get(position).get(0));

			String column9Value = listDBElement.get(position).get(9);
			String column10Value = listDBElement.get(position).get(10);
			String column11Value = listDBElement.get(position).get(11);

			// fileExt stays empty unless column 7 is "resource", so other rows fall past the
			// extension checks to the "app" and "page" icons.
			String fileExt = "";
			if (listDBElement.get(position).get(7)
					.equalsIgnoreCase("resource")) {
				fileExt = getFileExt(listDBElement.get(position)
						.get(1));
			}
			
			holder.nextBtn.setBackground(getResources().getDrawable(R.drawable.next_arrow));
			
			Log.d("topic content",
					"load topic content topicSummary filename is called->  "
							+ listDBElement.get(position).get(0));
			if (fileExt.trim().equalsIgnoreCase("doc")) {

				holder.attachmentImage.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.doc_icon));
			} else if (fileExt.trim().equalsIgnoreCase("docx")) {

				holder.attachmentImage.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.doc_icon));
			} else if (fileExt.trim().equalsIgnoreCase("txt")) {

				holder.attachmentImage.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.txt_icon));
			} else if (fileExt.trim().equalsIgnoreCase("pdf")) {

				holder.attachmentImage.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.pdf_icon));
			} else if (fileExt.trim().equalsIgnoreCase("ppt")) {

				holder.attachmentImage.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.ppt_icon));
			} else if (fileExt.trim().equalsIgnoreCase("mp4")) {

				holder.attachmentImage.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.video_icon));
			} else if (fileExt.trim().equalsIgnoreCase("wmv")) {

				holder.attachmentImage.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.video_icon));
			} else if (fileExt.trim().equalsIgnoreCase("mov")) {

				holder.attachmentImage.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.video_icon));
			} else if (fileExt.trim().equalsIgnoreCase("mpg")) {

				holder.attachmentImage.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.video_icon));
			} else if (fileExt.trim().equalsIgnoreCase("flv")) {

				holder.attachmentImage.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.video_icon));
			} else if (fileExt.trim().equalsIgnoreCase("3gp")) {

				holder.attachmentImage.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.video_icon));
			}

			else if (fileExt.trim().equalsIgnoreCase("mp3")) {

				holder.attachmentImage.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.audio_icon));
			}

			else if (fileExt.trim().equalsIgnoreCase("ogg")) {

				holder.attachmentImage.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.audio_icon));
			}

			else if (fileExt.trim().equalsIgnoreCase("xls")) {

				holder.attachmentImage.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.xls_icon));
			} else if (fileExt.trim().equalsIgnoreCase("xlsx")) {

				holder.attachmentImage.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.xls_icon));
			}

			else if (fileExt.trim().equalsIgnoreCase("swf")) {

				holder.attachmentImage.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.swf_icon));
			}
            else if (fileExt.trim().equalsIgnoreCase("png")) {

                holder.attachmentImage.setBackgroundDrawable(getResources()
                        .getDrawable(R.drawable.image_icon));
            }

            else if (fileExt.trim().equalsIgnoreCase("jpeg")) {

                holder.attachmentImage.setBackgroundDrawable(getResources()
                        .getDrawable(R.drawable.image_icon));
            }

            else if (fileExt.trim().equalsIgnoreCase("jpg")) {

                holder.attachmentImage.setBackgroundDrawable(getResources()
                        .getDrawable(R.drawable.image_icon));
            }

			else if (listDBElement.get(position).get(7) != null & listDBElement.get(position)
					.get(7).equalsIgnoreCase("app")) {

				holder.attachmentImage.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.play_store_icon));
			}

			else if (listDBElement.get(position).get(7)
					.equalsIgnoreCase("page")
					& listDBElement.get(position).get(7) != null) {

				holder.attachmentImage.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.page_icon));
			}

			holder.mainAttachmentList.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Only one row stays highlighted at a time: the previously clicked row goes
					// back to white before the new one is marked.
					if (attachmentlistClickedPrevView != null) {
						attachmentlistClickedPrevView.setBackgroundDrawable(getResources().getDrawable(R.color.white));
					}

					attachmentlistClickedPrevView = v;

					v.setBackgroundDrawable(getResources().getDrawable(R.color.list_click_color));

					// Rows dispatch on column 7. A "resource" opens the file directly only when
					// column 5 is "1", otherwise the attachment list opens. A "page" opens the
					// page screen, a "url" views column 12, and any other type launches an app
					// using columns 8, 0 and 1.
					if ((((listDBElement.get(position).get(7) != null) && listDBElement
							.get(position).get(7)
							.equals("resource")))) {

						if (listDBElement.get(position).get(5)
								.equals("1")) {
							openFile(listDBElement.get(position).get(1), listDBElement.get(position).get(2), listDBElement.get(position).get(4), listDBElement.get(position).get(6), listDBElement.get(position).get(0));
						} else {

							openListOfAttachment(null);
						}
					} else if ((((listDBElement.get(position).get(7) != null) && listDBElement
							.get(position).get(7)
							.equals("page")))) {

						Bundle bundle = new Bundle();
						bundle.putString("pageName", listDBElement.get(position).get(0));
						bundle.putString("pageId", listDBElement.get(position).get(1));

						bundle.putString("description", listDBElement.get(position).get(4));
						bundle.putString("content", listDBElement.get(position).get(6));
						bundle.putString("topicId", listDBElement.get(position).get(3));
						ApplicationUtil.openClass(TalbevelPageListActivity.newInstance(TalbevelPageListActivity.class.getName(), bundle), (AppCompatActivity) getActivity());
					} else if ((((listDBElement.get(position).get(7) != null) && listDBElement
							.get(position).get(7)
							.equals("url")))) {

						Intent i = new Intent(Intent.ACTION_VIEW, Uri
								.parse((listDBElement.get(position).get(
										12))));
						startActivity(i);

					} else {
						launchAndroidApp(listDBElement.get(position).get(8), listDBElement.get(position).get(0), listDBElement.get(position).get(1));
					}
				}

			});

			holder.lockLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Tapping the lock area slides the switcher's previous child in over 700 ms.
					AnimationUtils l = new AnimationUtils();

					Animation inAnim = l.makeInAnimation(getActivity(), true);
					inAnim.setDuration(700);
					holder.switcher.setAnimation(inAnim);
					holder.switcher.showPrevious();
				}
			});

			MLog.info("=========== Inside AttachmentLazyAdapter getView End ==========");
			return vi;
		}

		class ViewHolder {
			LinearLayout mainAttachmentList;
			CustomAnimatedTextView attachmentName;
			ImageView attachmentImage, lockbtn;
			ViewSwitcher switcher;
			CommonWebView locktextValue;

			CustomAnimatedImageViewLayout nextBtn;

			LinearLayout lockLayout;

		}
	}

}
