/*
 * Plays a prank "translation" as a chain of randomly chosen bundled sounds for a number of seconds
 * given by the caller, with one button that toggles play and pause. When that time runs out, the
 * completion callback shows a rating dialog until the user accepts it, and an interstitial ad
 * after that. onCreate must run first, because it builds the three ad objects that ads(),
 * onBackPressed and the dialogs use, and each of those ad objects reloads itself after it is
 * closed. The other buttons show help, restart the flow, open a share sheet or a store search, and
 * show an ad when an intent fails.
 */
package us.elrovik.translator.dog.translate.smiletools.prank;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.base.Appnext;
import com.appnext.core.callbacks.OnAdClosed;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.Random;

public class TranslatedActivity extends Activity 
{
	/**
	 * Preferences key for the rating flag, which is set to true once the user taps OK in the
	 * rating dialog.
	 */
	public static String RATED="f";
	public static String RATED2="g";
	
	
	private InterstitialAd mInterstitialAd;
	private Interstitial interstitial_Ad;
	SharedPreferences prefs;
	MediaPlayer	mPlayer;
	/**
	 * Wall-clock time in milliseconds after which no new sound is chained; pausing sets it to
	 * zero.
	 */
	long playingEnd;
	
			
	    // Shows the first interstitial that is ready: AdMob, then Unity, then Appnext
	    private void ads(){if(mInterstitialAd.isLoaded())
	            {mInterstitialAd.show();}
	    	else{
	    		if (UnityAds.isReady()) {
					
					UnityAds.show(this);
				
				}else{ if(interstitial_Ad.isAdLoaded()){
                        interstitial_Ad.showAd();
                    }}
	    	}
	    
	    }
	    	 

	@Override
	public void onBackPressed()
	{
	   // A ready AdMob ad gets a listener that finishes the activity when the ad closes; it
	   // replaces the reloading listener set in onCreate.
	   if(mInterstitialAd.isLoaded())
	    {mInterstitialAd.setAdListener(new AdListener() {
	              public void onAdClosed() {
	           	  super.onAdClosed();
	              TranslatedActivity.this.finish();
	     
	        }
	    });

	    mInterstitialAd.show();}
	   else{
	 
	     if (UnityAds.isReady()) {
	      
	           // The Unity listener finishes the activity when the ad ends, whatever the finish
	           // state; its other callbacks do nothing.
	           UnityAds.setListener(new IUnityAdsListener()
	             {
	                     
	                
	                    
	                     public void onUnityAdsReady( String placementId)
	                     {
	                     }
	                     
	                     public void onUnityAdsStart( String placementId)
	                     {
	                     }
	                     public void onUnityAdsFinish( String placementId, UnityAds.FinishState finishState)
	                     { 
	                    	
	                    	
	                    	 TranslatedActivity.this.finish();
	                        
	                     }
	                     
	                     public void onUnityAdsError( UnityAds.UnityAdsError error, String message)
	                     {
	                     }
	             });

	           
	            UnityAds.show(this);
	         
	          }else{

	           // With neither ad ready, back behaves as normal.
	           super.onBackPressed();}
	           }
	}
    // Playback duration in seconds, passed in the "time" extra
    int time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				 MobileAds.initialize(this,
						  "ca-app-pub-0000000000000000~0000000000");

	mInterstitialAd = new InterstitialAd(TranslatedActivity.this);
		      mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		      mInterstitialAd.loadAd(new AdRequest.Builder().build());
		      // Reloading on close keeps an AdMob interstitial ready for the next ads() call.
		      mInterstitialAd.setAdListener(new AdListener() {
		    	  public void onAdClosed() {
		            	mInterstitialAd.loadAd(new AdRequest.Builder().build());

		            }
		        });
		      UnityAds.initialize(TranslatedActivity.this, "UNITY_GAME_ID",null);
		  	Appnext.init(this);
		    	interstitial_Ad = new Interstitial(this, "APPNEXT_PLACEMENT_ID");

		    	interstitial_Ad.loadAd();
		    	interstitial_Ad.setOnAdClosedCallback(new OnAdClosed() {
		            @Override
		            public void onAdClosed() {
		       
		                 interstitial_Ad.loadAd();
		            }
		        });
		    	
		    	
		      
		  	
		setContentView(R.layout.activity_translated);
		prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);

		Bundle bundle = getIntent().getExtras();
		// getInt returns 0 when the extra is absent, and zero is forced up to one, so a session
		// always lasts at least one second.
		time=1;
		if(bundle!=null){
			time = bundle.getInt("time");
			if (time==0){
				time=1;
			}
		}
	
		Typeface tf = Typeface.createFromAsset(getAssets(), "as.ttf");
		info = findViewById(R.id.textView1);
		info.setTypeface(tf);
		
		play = findViewById(R.id.button1);
		play.setBackgroundResource(R.drawable.playbutton);
		play.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 
				 if(!playingNow){
						// For example, time 5 sets the end 5000 ms from now, and sounds keep
						// chaining while each one finishes before that moment.
						playingEnd = System.currentTimeMillis()+1000*time;
						setPlayer();
					 play.setBackgroundResource(R.drawable.pausebutton);
					}else{
						// Pausing clears the end time and stops the current sound.
						playingEnd=0;
						if (mPlayer != null) {
							mPlayer.stop();
						}
					
						 play.setBackgroundResource(R.drawable.playbutton);
					}
					// The flag flips after either branch, so it matches the icon now shown, which
					// is pause while playing.
					playingNow= !playingNow;
			}
		});
		
		Random rand = new Random();
		// This index is replaced in setPlayer before any sound plays.
		soundNo=rand.nextInt(sounds.length);
		
		help = findViewById(R.id.button2);
		help.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				new AlertDialog.Builder(c)
				.setTitle("HELP")
				.setMessage("This is dog translator simulator. Just enter the text and translate it. "
						+ "Remember that this app is only a prank! You can fool friends and tell them that this is a real translator!")

				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) { 
						ads();
					}
				})

				.setIcon(android.R.drawable.ic_dialog_alert)
				.setCancelable(false)
				.show();
			}
		});
		
		again = findViewById(R.id.again);
		share = findViewById(R.id.share);
		more = findViewById(R.id.more);
		
		
		again.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), LaunchActivity.class));
				finish();
				
			}
		});
		
		share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					Intent sendIntent = new Intent(Intent.ACTION_SEND);
					sendIntent.setType("text/plain");
					// The shared text is a store link to this app's own package.
					String appLink = "market://details?id="+getPackageName();
					sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
					sendIntent.putExtra(Intent.EXTRA_TEXT, appLink);
					
					startActivity(Intent.createChooser(sendIntent,
							"Share via"));
				} catch (Exception e) {
					
					// If starting the share chooser throws, an ad is shown instead.
					ads();

				}
			}
		});
		
		more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showMore();
			}
		});
	}
	
	/**
	 * Sounds are picked uniformly by index.
	 */
	private int[] sounds={
			R.raw.a1, R.raw.a2, R.raw.a3, R.raw.a12,R.raw.a4, R.raw.a13, R.raw.a5, R.raw.a14,R.raw.a6, R.raw.a15, R.raw.a7, R.raw.a16,R.raw.a8, 
			R.raw.a17, R.raw.a9, R.raw.a18,R.raw.a10, R.raw.a19, R.raw.a11, R.raw.a20,
			R.raw.a21, R.raw.a22};
	
	
	/**
	 * Index into sounds of the clip picked most recently.
	 */
	int soundNo=0;
	
	// Plays a random sound; chains further sounds until playingEnd is reached
	private void setPlayer(){
		
		Random rand = new Random();
		soundNo=rand.nextInt(sounds.length);
	
		// The old player is released before a new one is made, so at most one MediaPlayer is held
		// at a time.
		if (mPlayer != null) {
			mPlayer.release();
		}
		// MediaPlayer.create returns null when the clip cannot be prepared, and then nothing is
		// started.
		mPlayer = MediaPlayer.create(this,sounds[soundNo]);
		if (mPlayer != null) {
			
			mPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
						public void onCompletion(MediaPlayer mp) {
							// Each finished clip starts another while time remains, so the last
							// clip can run past playingEnd by up to its own length.
							if(playingEnd>System.currentTimeMillis()){
							setPlayer();
							}else{
								playingNow=false;
								// The rating dialog appears at the end of every session until
								// RATED is stored; after that, each session ends with an ad.
								if(!prefs.getBoolean(RATED, false)){
									askAboutRate();
								}else{
									ads();
								}
								
								play.setBackgroundResource(R.drawable.playbutton);
							}
						}
					});

			mPlayer.start();
		}
	}
	
	@Override
	public void onDestroy() {
		// Stops and releases whichever player was started last so audio does not outlive the activity.
		if (mPlayer != null) {
			mPlayer.stop();
			mPlayer.release();
		}
		super.onDestroy();
	}

	
	/**
	 * Field initializers run during construction, so c is this activity; dialogs and the rating
	 * intent use it as their context.
	 */
	Context c=this;
	Button help, again, share, more;
	TextView info;
	Button play;
	boolean playingNow=false;
	
	public void askAboutRate()
	{
		// The dialog is skipped while the activity is finishing, so no window is shown on an
		// activity that is closing.
		if(!((Activity) c).isFinishing())
		{
			new AlertDialog.Builder(c)
			.setTitle("Please help")
			.setCancelable(false)
			.setMessage("Rate this app if you like it")
			.setNegativeButton("No",new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int whichButton) {
					ads();
				}
			})
			.setPositiveButton("OK",new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int whichButton) {

					try{
					Intent rate = new Intent(Intent.ACTION_VIEW);
					// NEW_TASK lets the store page open in its own task.
					rate.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					rate.setData(Uri.parse("market://details?id=" + c.getPackageName()));
					c.startActivity(rate);
					}catch(Exception e){
						ads();
					}

					// The flag is saved even if opening the store failed, so the prompt never
					// appears again; commit writes it at once.
					SharedPreferences.Editor editor = prefs.edit();
					editor.putBoolean(RATED, true);
					editor.commit();

				}
			}).show();
		}
	}

	
	
	
	/**
	 * Builds the same dialog as the help button's listener; its only button shows an ad.
	 */
	public void showHelp(){
		new AlertDialog.Builder(c)
		.setTitle("HELP")
		.setMessage("This is dog translator simulator. Just enter the text and translate it. "
				+ "Remember that this app is only a prank! You can fool friends and tell them that this is a real translator!")

		.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) { 
				ads();
			}
		})

		.setIcon(android.R.drawable.ic_dialog_alert)
		.setCancelable(false)
		.show();
	}
	
	
	
	public void showMore(){
		try{
			Intent search = new Intent(Intent.ACTION_VIEW);
			// Searches the store for the publisher name held in LaunchActivity.PUB; if no app can
			// handle the search, an ad is shown.
			search.setData(Uri.parse("market://search?q=pub:" + LaunchActivity.PUB));
			startActivity(search);
			}catch (Exception e){
				ads();
			}
	}

}
