package com.white.player.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.youtube.player.YouTubePlayer;
import com.squareup.picasso.Callback;
import com.white.player.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import dorroLor.beatbox.media.flash.AppLogger2;
import dorroLor.beatbox.media.flash.AppResourceUtils;
import dorroLor.beatbox.media.flash.BaseMediaActivity;
import dorroLor.beatbox.media.flash.BitmapUtils;
import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.ListLayouts;
import dorroLor.beatbox.media.flash.MediaArtHelper;
import dorroLor.beatbox.media.flash.UiHelper;

public class MediaVideoScreen extends BaseMediaActivity implements
        GestureDetector.OnGestureListener, YouTubePlayer.OnInitializedListener {

	
	public MediaVideoScreen.MediaListAdapter adapter;

	private static boolean wasFling = false;
	public FFmpegPlayerView listAdapter;
	public AppLogger2 controlsView;

	public Handler handler;
	private int hideDelayMs = 5000;

	public DisplayMetrics displayMetrics;

	public SharedPreferences preferences;

	public TextView titleView;

	public ImageView albumArt;

	public String logTag = "MediaVideoScreen Log Tag";

	public Button firstButton = null;
	public Button nextButton = null;
	public Button actionButton = null;
	public Button shuffleButton = null;
	public Button browseButton = null;

	public TextView leftTime = null;
	public View controlsView2 = null;

	public LinearLayout controllerLayout = null;

	Thread adThread = null;

	
	public class MediaListAdapter extends BaseAdapter {
		private Context context;
		private final Map<Integer, ImageView> viewCache = new HashMap<Integer, ImageView>();
		private final Map<Integer, ImageView> pendingCache = new HashMap<Integer, ImageView>();
		private ImageView template;
		private int itemCount = 0;

		/**
		 * Fair lock: waiting threads acquire it in arrival order.
		 */
		private ReentrantLock lock = new ReentrantLock(true);

		private Bitmap placeholderBitmap = null;

		private boolean loaded = false;

		public float screenSize = 0;
		public float actionBarOffset = 0;

		public int thumbWidth = 0;
		public int thumbHeight = 0;

		public MediaListAdapter(Context context, int index) {
			try {
				this.context = context;
				this.itemCount = index;
				this.template = new ImageView(context);

				BitmapFactory.Options options = new BitmapFactory.Options();
				Bitmap defaultBitmap = null;

				float actionbarHeight = (float) this.context.getResources().getDimension(
				        R.dimen.media_actionbar_height);
				float controlbarHeight = (float) this.context.getResources().getDimensionPixelSize(
						R.dimen.media_controlbar_height);
				// The action bar height is read with getDimension (unrounded float) and the
				// control bar with getDimensionPixelSize (rounded), so the offset can carry a
				// fraction. It only matters to sizing when it exceeds the screen size.
				actionBarOffset = (controlbarHeight - actionbarHeight);

				if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					screenSize = this.context.getResources().getDisplayMetrics().widthPixels;

					// Thumbnail size scales with the larger of screen size and bar offset
					if (UiHelper.isLargeScreen()) {
						// Landscape sizes from the display width, e.g. a 1920 px wide screen gives
						// 0.27 * 1920 = 518 px wide and 0.40 * 1920 = 768 px high on large
						// screens.
						thumbWidth = (int) (0.27f * Math.max(screenSize, actionBarOffset));
						thumbHeight = (int) (0.40f * Math.max(screenSize , actionBarOffset));
					} else {
						// On other screens 1920 px gives 0.25 * 1920 = 480 px wide and 0.38 * 1920
						// = 729 px high, truncated by the int cast.
						thumbWidth = (int) (0.25f * Math.max(screenSize, actionBarOffset));
						thumbHeight = (int) (0.38f * Math.max(screenSize, actionBarOffset));

					}
				} else {
					// Portrait sizes from the display height instead, with the same 0.27 and 0.40
					// factors as large landscape screens.
					screenSize = this.context.getResources().getDisplayMetrics().heightPixels;

					// Thumbnail size scales with the larger of screen size and bar offset
					thumbWidth = (int) (0.27f * Math.max(screenSize, actionBarOffset));
					thumbHeight = (int) (0.40f * Math.max(screenSize, actionBarOffset));
				}
                try {
                    defaultBitmap = BitmapUtils.defaultArt;

                } catch (Resources.NotFoundException ex) {
                    ex.printStackTrace();
                }

                // Extract the alpha from the source image
                Bitmap alpha = defaultBitmap.extractAlpha();

                BlurMaskFilter blur = new BlurMaskFilter(10, BlurMaskFilter.Blur.INNER);

                Paint paint = new Paint();
                paint.setMaskFilter(blur);
                paint.setColor(Color.WHITE);

                Bitmap glow = Bitmap.createBitmap(defaultBitmap.getWidth(), defaultBitmap.getHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas glowCanvas = new Canvas(glow);
                // Draw the blur underneath the original image
                glowCanvas.drawBitmap(alpha, 0, 0, paint);
                glowCanvas.drawBitmap(defaultBitmap, 0, 0, paint);

                int width = glow.getWidth();
                int height = glow.getHeight();
                Bitmap reflectionImage = glow;

                // This will not scale but will flip on the Y axis 
                Matrix matrix = new Matrix(); 
                matrix.preScale(1, -1); 

                // Create a Bitmap with the flip matrix applied to it.
                // We only want the bottom half of the image.
                Bitmap reflectionImage2 = Bitmap.createBitmap(
                    reflectionImage, 
                    0, height/2, 
                    width, height/2, 
                    matrix, false);
                
                // Create a new bitmap with same width but taller to fit reflection
                Bitmap bitmapWithReflection = Bitmap.createBitmap(
                    width, (height + height/2),
                    Bitmap.Config.ARGB_8888);
                
                // Create a new Canvas with the bitmap that's big enough for the image plus gap plus reflection
                Canvas canvasWithReflection = new Canvas(bitmapWithReflection);
                // Draw in the original image
                canvasWithReflection.drawBitmap(glow, 0, 0, null);
                Paint defaultPaint = new Paint();  
                // Draw in the reflection
                canvasWithReflection.drawBitmap(reflectionImage2,0, height + 2, null);
                // Create a shader that is a linear gradient that covers the reflection
                Paint paint2 = new Paint(); 
                // The gradient runs from alpha 0x70 at the bottom of the image to fully
                // transparent past the bottom edge, so the reflection fades out downward.
                LinearGradient shader = new LinearGradient(
                    0, glow.getHeight(), 0, 
                    bitmapWithReflection.getHeight() + 2, 
                    0x70ffffff, 0x00ffffff, 
                    Shader.TileMode.CLAMP); 
                // Set the paint to use this shader (linear gradient)
                paint2.setShader(shader); 
                // Set the Transfer mode to be porter duff and destination in
                paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN)); 
                // Draw a rectangle using the paint with our linear gradient
                canvasWithReflection.drawRect(0, height, width, 
                    bitmapWithReflection.getHeight() + 2, paint2);
                
                defaultBitmap = bitmapWithReflection;
                // Every new row view starts with this reflected placeholder until its own art
                // arrives.
                placeholderBitmap = defaultBitmap;

				this.template.setImageBitmap(defaultBitmap);					
				this.template.setId(UiHelper.generateId(false));
				this.template.setScaleType(ImageView.ScaleType.FIT_CENTER);				
				this.template.setLayoutParams(new ListLayouts.LayoutParams(thumbWidth, thumbHeight));				

			} catch (Exception ex) {

				ex.printStackTrace();
			}
		}


		@Override
		public int getCount() {

			return itemCount;
		}

		@Override
		public Object getItem(int position) {

			// The position itself serves as the item; row data is read from
			// MediaArtHelper.mediaItems by index.
			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			try {
				// Art is requested only when a new view is created; a recycled convertView is
				// shown again with whatever image it already holds.
				if (convertView == null) {
					ImageView imageView = new ImageView(context);

					try {
						imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
						imageView.setImageBitmap(this.placeholderBitmap);
						imageView.setLayoutParams(new ListLayouts.LayoutParams( thumbWidth, thumbHeight));
						// The title is kept as the view tag so the view can be matched back to its
						// track.
						imageView.setTag(MediaArtHelper.mediaItems.get(position).getTitle());
						imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
						imageView.setId(UiHelper.generateId(false));
						imageView.setVisibility(View.VISIBLE);

					} catch (Exception ex) {
						ex.printStackTrace();
					}

					try {

					// Remote art loading runs only while controlsView is enabled; otherwise the
					// row keeps the placeholder.
					if (MediaVideoScreen.this.controlsView.enabled) {

						String trackArtist = MediaArtHelper.mediaItems.get(position)
								.getArtist().toString();

						String trackTitle = MediaArtHelper.mediaItems.get(position).getTitle()
								.toString();

						String mediaArtId = "";
						String mediaArtURL = "";

						// Items with an art URL use it as the id; the rest fall back to their
						// local path and source.
						if (MediaArtHelper.mediaItems.get(position).getArtUrl() != null &&
								MediaArtHelper.mediaItems.get(position).getArtUrl().length() > 0) {							
							mediaArtId = MediaArtHelper.mediaItems.get(position).getArtUrl();

							mediaArtURL = MediaArtHelper.mediaItems.get(position).getMediaArtUrl();

						} else {
							mediaArtId = MediaArtHelper.mediaItems.get(position).getPath2();

							mediaArtURL = MediaArtHelper.mediaItems.get(position).getSource();

						}
						BoomService.AppLogger.d("getImageViaPicasso", "mediaArtID: " + mediaArtId, false,
								true);
						BoomService.AppLogger.c("getImageViaPicasso", "mediaArt url: " + mediaArtURL, false,
								true);

						// 9999 is passed as the media id for items with an art URL; onSuccess
						// checks this value to skip the change animation for them.
						if (MediaArtHelper.mediaItems.get(position).getArtUrl() != null) {

							// Async
							MediaVideoScreen.this.loadImageViaPicasso(mediaArtId + "_" + BoomService
									.calculateMd5(trackArtist + "_" + trackTitle), 9999, imageView,
									position, trackArtist, trackTitle, mediaArtURL, false);							

						} 
						else {
							long trackDuration = 0;

							try {

								// A duration that is not a valid number is logged and left at 0.
								trackDuration = Long.parseLong(MediaArtHelper.mediaItems.get(position).getDurationText());

							} catch (Exception ex) {
								ex.printStackTrace();
							}
							MediaVideoScreen.this.loadImageViaPicasso(mediaArtId + "_" + BoomService.calculateMd5(trackArtist + "_"
											+ trackTitle), trackDuration, imageView, position,
									trackArtist, trackTitle, mediaArtURL, false);

						}						
					}
					} catch (Exception ex) {
						ex.printStackTrace();
					}

					convertView = imageView;
				} 
				else {
					((ImageView) convertView).setVisibility(View.VISIBLE);
					convertView = (ImageView) convertView;
				}

			} catch (Exception ex) {				
				ex.printStackTrace();
			}

			return convertView;
		}

		
	}
	

	public class PicassoCallback implements Callback {
		public ImageView imageView;
		public String trackTitle = "";
		public String trackArtist = "";
		public String cacheKey = "";
		public long mediaId = 0;
		public int position = 0;
		private MediaArtHelper.MediaItem mediaItem;
		public boolean loaded = false;
		public boolean useBlank = false;


		@Override
		public void onSuccess() {
			try {
				if (imageView != null) {
					try {
						// The stored-hash check and animation run only when the heap is at least
						// 60 and the CD art preference is on; otherwise the scale type is just
						// reset.
						if (BoomService.applicationHeapSize >= 60 &&
								BoomService.sharedMediaPrefs.getBoolean("enable_cd_albumart",
										false)) {

							BoomService.AppLogger.c("PicassoCallback", "View (" + this.position
									+ ") - Bitmap hascode: " + ((BitmapDrawable)imageView
									.getDrawable()).getBitmap().hashCode(), false, true);
							BoomService.AppLogger.c("PicassoCallback onSuccess", "mWasFling: " + wasFling, false,
									true);
							BoomService.AppLogger.c("PicassoCallback onSuccess",
									"Track Details: " + this.trackTitle + " - " + this.trackArtist,
									false, true);

							// Animate only when the art stored for this position has changed
							if (this.mediaId != 9999
									&& BoomService.sharedMediaPrefs
											.getInt("cd_albumart_tag_" + this.position,
													0) != ((BitmapDrawable)imageView.getDrawable())
															.getBitmap().hashCode())
							{
								try {
									// A hardware layer is used only for the length of the
									// animation and is dropped in onAnimationEnd or when setup
									// throws.
									if (android.os.Build.VERSION.SDK_INT >= 11) {
										imageView.setLayerType(View.LAYER_TYPE_HARDWARE, new Paint());
									}

									AnimationSet rotatorIn = (AnimationSet) AnimationUtils
											.loadAnimation(UiHelper.getContext(), R.anim.image_rotator);

									imageView.setAnimation(rotatorIn);

									rotatorIn
											.setAnimationListener(new Animation.AnimationListener() {
												public void onAnimationStart(Animation animation) {
												}

												public void onAnimationRepeat(Animation animation) {
												}

												public void onAnimationEnd(Animation animation) {
													try {
														if (android.os.Build.VERSION.SDK_INT >= 11) {
															imageView.setLayerType(View.LAYER_TYPE_NONE,
																	new Paint());
														}
													} catch (Exception e) {
														e.printStackTrace();
													}
												}
											});

									rotatorIn.start();

								} catch (Exception e) {
									try {
										if (android.os.Build.VERSION.SDK_INT >= 11) {
											imageView.setLayerType(View.LAYER_TYPE_NONE, new Paint());
										}
									} catch (Exception ex) {
										ex.printStackTrace();
									}

									e.printStackTrace();
								}
							}
							imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
						} else {
							imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
						}

					} catch (Exception ex) {
						ex.printStackTrace();
					} finally {
						BoomService.sharedMediaPrefs
								.edit()
								.putInt(
										"cd_albumart_tag_" + this.position,
										((BitmapDrawable)imageView.getDrawable()).getBitmap()
												.hashCode()).apply();
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
		
		@Override
		public void onError() {
			final PicassoCallback self = this;

			try {
				// First failure: make sure a 50x50 blank PNG exists in the cache dir, then load
				// again with useBlank true so a second failure cannot loop.
				if (!this.useBlank) {
					new AsyncTask<Void, Void, Boolean>() {
						// Fixed at 50 px; the catch sets the same value, so the size is always 50.
						int size = 0;

						@Override
						protected void onPreExecute() {
							try {
								this.size = 50;
							} catch (Exception e) {
								this.size = 50;
								e.printStackTrace();
							}
						}

						@Override
						protected Boolean doInBackground(Void... params) {
							Boolean cached = false;

							try {

								File cacheDir = AppResourceUtils.getAlbumArtTempDirectory(
										UiHelper.getContext(), "BoomCap Images");
								File file = new File(cacheDir + File.separator + "_blank" + ".png");

								Bitmap blankAlbumArt = Bitmap.createBitmap(this.size, this.size,
										Bitmap.Config.RGB_565);

								// The blank file is written once and reused; an existing file
								// still counts as success.
								if (!file.exists()) {
									try {
										FileOutputStream out = new FileOutputStream(
												file.getAbsolutePath());
										blankAlbumArt.compress(Bitmap.CompressFormat.PNG, 100, out);

										out.close();

										cached = true;
									} catch (FileNotFoundException e) {
										e.printStackTrace();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
								// Success is reported even if writing the file failed, so the
								// retry always runs unless an earlier exception occurred.
								cached = true;
							} catch (Exception ex) {
								ex.printStackTrace();
							}

							return cached;

						}

						@Override
						protected void onPostExecute(Boolean success) {
							if (success) {
								try {

									// The retry passes an empty URL and useBlank = true, so its
									// own failure takes the else branch below.
									loadImageViaPicasso(self.cacheKey, self.mediaId, self.imageView,
											self.position, self.trackTitle, self.trackArtist, "",
											true);

								} catch (Exception ex) {
									ex.printStackTrace();
								}
							}
						}

					}.execute();

				} else {
					// Second failure: show the default art centered without scaling up, and store
					// its hash so a later real image at this position counts as changed.
					this.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

					if (this.mediaItem != null && this.mediaItem.isSelected()) {

						this.imageView.setImageBitmap(BitmapUtils.defaultArt);
					} else {
						this.imageView.setImageBitmap(BitmapUtils.defaultArt);
					}

					BoomService.sharedMediaPrefs
							.edit()
							.putInt(
									"cd_albumart_tag_" + this.position,
									((BitmapDrawable)imageView.getDrawable()).getBitmap()
											.hashCode()).apply();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}

	}
}
