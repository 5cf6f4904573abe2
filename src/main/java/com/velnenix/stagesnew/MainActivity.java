/*
 * Hosts the game on an AndEngine layout activity and fills the shared Constants holder that the
 * rest of the game reads: screen size, context, resources, audio and texture managers, engine,
 * scene manager and live accelerometer values. The engine lifecycle runs onLoadEngine, then
 * onLoadResources, onLoadScene and onLoadComplete, and each step relies on state left by the one
 * before. Shop purchases flow through PurchaseHelper and credit keys to MasterKeyStorage. Dialogs
 * are requested by id through showExitDialog and built in onCreateDialog. Interstitial and banner
 * ads are loaded here, and an interstitial's dismissal can end the process.
 */
package com.velnenix.stagesnew;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.KeyEvent;

import com.velnenix.stagesnew.objects.shop.Goods;
import com.velnenix.stagesnew.objects.shop.MasterKeyStorage;
import com.velnenix.stagesnew.objects.shop.ShopItem;
import com.velnenix.stagesnew.scenes.SceneManager;
import com.velnenix.stagesnew.utils.PurchaseHelper;
import com.velnenix.stagesnew.utils.Saver;
import com.velnenix.stagesnew.vo.Constants;
import com.velnenix.stagesnew.vo.enums.FontsEnum;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;
import com.velnenix.stagesnew.vo.enums.TexturesEnum;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.extension.input.touch.controller.MultiTouch;
import org.anddev.andengine.extension.input.touch.controller.MultiTouchController;
import org.anddev.andengine.sensor.accelerometer.AccelerometerData;
import org.anddev.andengine.sensor.accelerometer.IAccelerometerListener;
import org.anddev.andengine.ui.activity.LayoutGameActivity;
import org.anddev.andengine.util.Callback;

public class MainActivity extends LayoutGameActivity implements IAccelerometerListener {

    private final String TAG = MainActivity.class.getSimpleName();

    public class MediaButton_Receiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only media-button broadcasts are handled; any other action is ignored.
            if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
                KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);

                if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY) {
                }

            }
        }
    }

    // ===========================================================
    // Constants
    // ===========================================================

    public static final int EXIT_DIALOG = 0xe4;
    /**
     * Together with EXIT_DIALOG these are the dialog ids matched in onCreateDialog; an id that
     * matches no case yields a null dialog.
     */
    public static final int NEWBIE_GUIDE = 0x7c8;
    public static final int GET_GUIDE_DIALOG = 0x13bb;
    public static final int WHEN_NEW_LEVELS = 0x5d0;
    public static final int GET_TAP_PLAY = 0x7c2;

    public static final int AD_REQUEST_SUCCEEDED = 101;
    public static final int AD_REQUEST_FAILED = 102;
    public static final int ON_SHOW_MODAL_AD = 103;
    public static final int ON_DISMISS_MODAL_AD = 104;
    public static final int ON_LEAVE_APP = 105;
    public static final int ON_CLICK = 106;

    // ===========================================================
    // Fields
    // ===========================================================
    private SceneManager sceneManager;

    private Camera mCamera;
    private Scene mScene;

    private ProgressDialog progressDialog = null;

    private CharSequence[] shareWays = { "SMS" };

    private InterstitialAd interstitialAd;
    /**
     * Read when an interstitial is dismissed: true sends the user to the home screen and ends the
     * process, false reloads the ad.
     */
    private boolean isExitAfterAd = false;

    private static final String APPLICATION_CODE = "YOUR_APPLICATION_CODE";
    private static final boolean TEST_MODE = false;

    /**
     * Reset to 0 in onLoadEngine, so the first accelerometer reading always passes the 100 ms
     * gate.
     */
    private long lastShakeTime;

    /**
     * Axis values from the previous gated reading, used to measure how fast their sum changes;
     * they start at 0.
     */
    private float lastShakeX;
    private float lastShakeY;
    private float lastShakeZ;
    private PurchaseHelper purchaseHelper;


    /**
     * Results go to the purchase helper first so a purchase flow started by it gets its reply
     * before the default handling.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (purchaseHelper != null) {
            purchaseHelper.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
	public Engine onLoadEngine() {
        Resources res = getResources();

        // The camera covers the whole display in pixels, and the stage scale further down depends
        // on these values.
        Constants.CAMERA_HEIGHT = res.getDisplayMetrics().heightPixels;
        Constants.CAMERA_WIDTH = res.getDisplayMetrics().widthPixels;
        Constants.defaultContext = MainActivity.this;
        Constants.defaultResources = res;

        lastShakeTime = 0;

        // Preferences must be attached before loadLastLevel reads from them.
        Saver.setSharedPreferences(getSharedPreferences(Saver.PREF_NAME, Context.MODE_PRIVATE));
        Saver.loadLastLevel();

        MasterKeyStorage.getInstance().init(this);

        // On consumption, each shop item adds its reward to the key store, which is why the store
        // is initialised first.
        Callback<ShopItem> defaultShopItemCallback = new Callback<ShopItem>() {
            @Override
            public void onCallback(ShopItem shopItem) {
                MasterKeyStorage.getInstance().addKeys(shopItem.getReward());
            }
        };

        for (ShopItem item : Goods.items) {
            item.setOnConsumeCallback(defaultShopItemCallback);
        }
        // The helper is built after every item has its callback, so any item it consumes already
        // credits keys.
        purchaseHelper = new PurchaseHelper(this, Goods.items);

        // The scale maps stage units to screen pixels; for example, a 1280-pixel-high screen over
        // a 640-high stage gives a vertical scale of 2.
        Constants.STAGE_SCALE_Y = Constants.CAMERA_HEIGHT/Constants.STAGE_HEIGHT;
        Constants.STAGE_SCALE_X = Constants.CAMERA_WIDTH/Constants.STAGE_WIDTH;

        this.mCamera = new Camera(0, 0, Constants.CAMERA_WIDTH, Constants.CAMERA_HEIGHT);
		final RatioResolutionPolicy resolutionPolicy = new RatioResolutionPolicy(Constants.CAMERA_WIDTH, Constants.CAMERA_HEIGHT);
		// Full screen in portrait, with a ratio policy that keeps the camera's aspect ratio, and
		// both music and sound enabled for the audio enums loaded later.
		final EngineOptions engineOptions = new EngineOptions(true, EngineOptions.ScreenOrientation.PORTRAIT, resolutionPolicy, mCamera).setNeedsMusic(true).setNeedsSound(true);
		// Touch events are handled on the engine's update thread, so scene touch handlers run in
		// step with entity updates rather than on the UI thread.
		engineOptions.getTouchOptions().setRunOnUpdateThread(true);
        engineOptions.getRenderOptions().disableExtensionVertexBufferObjects();

        // The scene manager is created now but only given a scene in onLoadComplete, once
        // resources exist.
        SceneManager.init(this);
        sceneManager = SceneManager.getManager();

        Constants.audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);

        Engine result = new Engine(engineOptions);

        // Published before onLoadResources, which loads textures through this manager.
        Constants.textureManager = result.getTextureManager();

        // If the support check throws, IS_MULTI_TOUCH keeps whatever value it had and the engine
        // keeps its default single-touch controller.
        try {
            if(MultiTouch.isSupported(this)) {
                result.setTouchController(new MultiTouchController());
                Constants.IS_MULTI_TOUCH = true;
            } else {
                Constants.IS_MULTI_TOUCH = false;
            }
        } catch (Exception e ){

        }

        Constants.defaultEngine = result;
		return result;
	}

    @Override
    protected void onSetContentView() {
        super.onSetContentView();

        // The banner can only be found once the content view from getLayoutID has been set by the
        // superclass call.
        AdView banner = findViewById(R.id.adView);
        banner.loadAd(new AdRequest());
    }

    /**
     * Posted to the UI thread so the engine's threads can call it; the ready check makes a call
     * before an ad has loaded do nothing.
     */
    public void displayInterstitialAd() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(interstitialAd.isReady())
                        interstitialAd.show();
                }
            });
        } catch (Exception e) {}
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // if no network is available networkInfo will be null, otherwise check if we are connected
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        return false;
    }

    @Override
	public void onLoadResources() {
        // Textures rely on Constants.textureManager and sounds on the engine's audio options, both
        // set in onLoadEngine.
        TexturesEnum.init();
        SoundsEnum.init();
        FontsEnum.init();
	}

    /**
     * Shows any dialog id, not only the exit one; it runs on the UI thread so game code can call
     * it, and it is skipped while the activity is finishing. showDialog builds each id once
     * through onCreateDialog and reuses it afterwards.
     */
    public void showExitDialog(final int id) {

        runOnUiThread(new Runnable() {
            public void run() {
                if (!isFinishing()){
                    showDialog(id);
                }
            }
        });
    }

    /**
     * Opens a store listing through a market URI; failures such as no app handling that scheme are
     * swallowed.
     */
    public void downloadMario() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.velnenix.berryking")));
        } catch (Exception e) {}
    }

    /**
     * Same approach as downloadMario: a store URI opened with ACTION_VIEW, with any failure
     * ignored.
     */
    public void downloadBerryKing() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.velnenix.berryking")));
        } catch (Exception e) {}
    }

    /**
     * Despite the name, this offers a chooser of every app that accepts plain text, not only SMS.
     * The clear-when-reset flag drops the chosen app's screen from this task when the task is
     * reset.
     */
    public void shareWithSms() {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "More Fun");
        sendIntent.putExtra(Intent.EXTRA_TEXT,
                "Hey! \n\nI'm playing 100 Doors 2013! It's really cool and i think you would like it! \n\nhttps://play.google.com/store/apps/details?id=com.velnenix.stagesnew");
        startActivity(Intent.createChooser(sendIntent, "How do you want to share?"));
    }

    /**
     * Called by showDialog the first time each id is shown; unknown ids fall through the switch
     * and return null.
     */
    @Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
        switch (id) {
		case EXIT_DIALOG:
		  	dialog = new AlertDialog.Builder(this).setTitle("Exit")
		  	        .setMessage("Are you sure you want to exit?").setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Ends the whole process at once instead of finishing the
                                // activity, so lifecycle callbacks such as onDestroy are skipped.
                                System.exit(0);
                            }
                        }).setNegativeButton("NO", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
			break;

		case NEWBIE_GUIDE:

            dialog = new AlertDialog.Builder(this).setTitle("NEWBIE GUIDE")
                    .setMessage(
                            "You have to pinch, poke, shake, tilt, swipe the on-screen images, to find a way to solve the puzzles.\n" +
                                    "\nDoor 2 : Turn your phone upside down" +
                                    "\nDoor 4 : Shake your phone" +
                                    "\nDoor 5 : Move wood left then rope down" +
                            "\nDoor 10 : Shake your phone. Tubes it's roman number 4.\n" +
                            "\nTo leave a comment press 'Google'.")
			        .setPositiveButton("Thanks!", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
                            try {
                                dialog.dismiss();
                            }catch(Exception e){}
						}
                    })
                    .setNegativeButton("Google", new DialogInterface.OnClickListener() {

                        // The negative button opens this game's own store listing, where a comment
                        // can be left.
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                        .parse("market://details?id=com.velnenix.stagesnew")));
                            }catch(Exception e){}
                        }
                    }).create();
			break;
			
		case GET_TAP_PLAY:

            dialog = new AlertDialog.Builder(this).setTitle("TAP PLAY")
                    .setMessage(
                            "This is our NEW colorful and fun puzzle game. Try it now and you will like it! It's ABSOLUTELY FREE!!!")
                    .setPositiveButton("GET IT",
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                                .parse("market://details?id=com.velnenix.tasks")));
                                    }catch(Exception e){}
                                }
                            })
                    .setNegativeButton("NOT NOW",
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        dialog.dismiss();
                                    }catch(Exception e){}
                                }
                            }).create();
			break;
			
		case WHEN_NEW_LEVELS: {

        dialog = new AlertDialog.Builder(this).setTitle("New levels coming soon")
					.setMessage("RATE 5-Stars and WAIT FOR NEW LEVELS!")
					.setPositiveButton("Rate 5-Stars",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                        .parse("market://details?id=com.velnenix.stagesnew")));
                            }catch(Exception e){}
                        }
                    }).setNegativeButton("Tell Friends",
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        dialog.dismiss();
                                        // The dialog is dismissed before the share chooser opens,
                                        // so it is not left behind the chooser.
                                        shareWithSms();
                                    }catch(Exception e){}

                                }
                            })

                    .create();
			}
			break;
			
		case GET_GUIDE_DIALOG:

            dialog = new AlertDialog.Builder(this).setTitle("GUIDE APP")
                    .setMessage("Hello."
                            + "\n\nIf you get stuck while playing 100 Doors - PLEASE, do not set 1,2 or 3 rating stars in Market."
                            + "\nNow you will be redirected to: " + "\n\nOfficial Facebook Page of:"
                            + "\n'100 Doors 2013'" + "\n\nAsk us and you will get an answer."
                            + "\nThank you.")
                    .setPositiveButton("GO", new DialogInterface.OnClickListener() {

                        // Opens a web page in whatever app handles ACTION_VIEW for the URI.
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                        .parse("http://www.facebook.com/100Doors2013")));
                            }catch(Exception e){}
                        }
                    }).setNegativeButton("NO", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create();
			break;

		}

		return dialog;
	}

    @Override
    public Scene onLoadScene() {

        // A plain black scene lets the engine start rendering; the real content is set by the
        // scene manager in onLoadComplete.
        mScene = new Scene();
        mScene.setBackground(new ColorBackground(0f, 0f, 0f));
        return mScene;
    }

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================

    @Override
    protected void onDestroy() {
        // Releases the purchase helper's connection and the textures held by the enum.
        super.onDestroy();
        if (purchaseHelper != null) {
            purchaseHelper.onDestroy();
        }
        TexturesEnum.clearLastTextures();
    }

    @Override
    public void onLoadComplete() {
        try{
            // The preview screen is set before the manager is published globally, and the ad is
            // set up last. If any step throws, the catch leaves the later steps undone.
            sceneManager.setPreviewScreen();
            Constants.sceneManager = sceneManager;

            interstitialAd = new InterstitialAd(this, "YOUR_AD_UNIT_ID");
            interstitialAd.setAdListener(new AdListener() {
                @Override public void onReceiveAd(com.google.ads.Ad ad) {}
                @Override public void onFailedToReceiveAd(com.google.ads.Ad ad, com.google.ads.AdRequest.ErrorCode errorCode) {}
                @Override
                public void onDismissScreen(com.google.ads.Ad ad) {
                    // Exit path: start the home screen first so the user lands there, then end the
                    // process.
                    if(isExitAfterAd) {
                        Intent intent = new Intent(Intent.ACTION_MAIN); //Set the action to start
                        intent.addCategory(Intent.CATEGORY_HOME);  //Set the category
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  //Set the flag
                        startActivity(intent);
                        System.exit(0);
                    } else {
                        // Each dismissal requests a new ad so the next displayInterstitialAd call
                        // can find one ready.
                        interstitialAd.loadAd(new com.google.ads.AdRequest());
                    }
                }

                @Override
                public void onPresentScreen(com.google.ads.Ad ad) {

                }

                @Override
                public void onLeaveApplication(com.google.ads.Ad ad) {
                    interstitialAd.loadAd(new com.google.ads.AdRequest());
                }
            });
            interstitialAd.loadAd(new com.google.ads.AdRequest());

        }catch(Exception e){}
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onResumeGame() {
        super.onResumeGame();

        // Accelerometer readings arrive only while the game is running; onPauseGame turns them
        // off.
        enableAccelerometerSensor(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPauseGame() {
        super.onPauseGame();

        disableAccelerometerSensor();
    }

    @Override
    public void onAccelerometerChanged(AccelerometerData pAccelerometerData) {
        // Raw axis values are published on every reading, including those the 100 ms gate below
        // skips.
        Constants.ACC_X = pAccelerometerData.getX();
        Constants.ACC_Y = pAccelerometerData.getY();
        Constants.ACC_Z = pAccelerometerData.getZ();

        long currentTime = System.currentTimeMillis();

        // only allow one update every 100ms.
        if ((currentTime - lastShakeTime) > 100) {
            long diffTime = (currentTime - lastShakeTime);
            lastShakeTime = currentTime;
            float x = pAccelerometerData.getX();
            float y = pAccelerometerData.getY();
            float z = pAccelerometerData.getZ();

            // Speed is the change in the sum of the three axes per millisecond, times 10000. For
            // example, a sum going from 9.8 to 30 over 120 ms gives 20.2 / 120 × 10000 ≈ 1683,
            // which counts as a shake. On the first reading the previous values are 0 and diffTime
            // is the whole epoch time, so the speed is near 0.
            float speed = Math.abs(x+y+z - lastShakeX - lastShakeY - lastShakeZ) / diffTime * 10000;

            if (speed > 1200) {
                Constants.IS_SHAKE = true;
            } else {
                // The flag stays as last set until the next gated reading, so a shake stays
                // visible to the game for at least 100 ms.
                Constants.IS_SHAKE = false;
            }
            lastShakeX = x;
            lastShakeY = y;
            lastShakeZ = z;
        }
    }

    // ===========================================================
    // Methods
    // ===========================================================

    @Override
    protected int getLayoutID() {
        // This layout must contain the render surface named in getRenderSurfaceViewID and the
        // banner looked up in onSetContentView.
        return R.layout.main;
    }

    @Override
    protected int getRenderSurfaceViewID() {
        return R.id.xmllayoutRenderSurfaceView;
    }

    /**
     * Back never finishes the activity directly; it asks for confirmation through the exit dialog.
     */
    @Override
    public void onBackPressed() {
        showExitDialog(EXIT_DIALOG);
    }

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The current stage is told about every key press, the back key included, before the back
        // key is handled.
        if(Constants.currentStage != null) {
            Constants.currentStage.onKeyPressed();
        }
        // Returning true consumes the back key so the default handling does not close the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
			 showExitDialog(EXIT_DIALOG);
		   return true;
		}
		return super.onKeyDown(keyCode, event);
	}

    /**
     * Null until onLoadEngine has run.
     */
    public PurchaseHelper getPurchaseHelper() {
        return purchaseHelper;
    }
}
