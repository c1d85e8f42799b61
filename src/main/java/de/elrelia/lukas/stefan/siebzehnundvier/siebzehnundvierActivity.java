package de.elrelia.lukas.stefan.siebzehnundvier;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.graphics.Point;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.RemoteException;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.vending.billing.IInAppBillingService;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import de.elrelia.lukas.stefan.siebzehnundvier.engine.GameController;
import de.elrelia.lukas.stefan.siebzehnundvier.callback.GameView;
import de.elrelia.lukas.stefan.siebzehnundvier.game.RoundState;
import de.elrelia.lukas.stefan.siebzehnundvier.game.SoundEffects;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class siebzehnundvierActivity extends Activity{
	GameView gameView;
	RoundState game;
	GameController controller;

	PowerManager.WakeLock wakeLock;
	IInAppBillingService billingService;

    private boolean adRequested;
    private boolean adsRemoved;
    private String deviceId = "";

    private AdView adView;
    private InterstitialAd interstitialAd;

    private ConsentForm consentForm;

	/**
	 * Entfernt alle Verweise auf View->views Elemente um den Hauptthread schneller entlasten zu können
	 * @param view
     */
	private void recycleView(View view) {
		if (view.getBackground()!=null) view.getBackground().setCallback(null);
		if (view instanceof ViewGroup) {
			for (int childIndex=0;childIndex<((ViewGroup)view).getChildCount(); childIndex++)
				recycleView(((ViewGroup)view).getChildAt(childIndex));
			((ViewGroup)view).removeAllViews();
		}
	}

	/**
	 * Abspeichern des Staus der Werbeentfernung
	 * @param paramBoolean notwendig um zu unterscheiden welcher String gespeichert werden muss
	 */
	private void saveAdState(boolean paramBoolean) {
		FileOutputStream localFileOutputStream = null;
		try {
			String str;
			//Prüfung von Bedingung und setzen des entsprechenden Strings 
			if (paramBoolean) str = String.valueOf(11 * 2);
			else str = String.valueOf(11);
			//Datei werbung im Apppverzeichnis erzeugen
			localFileOutputStream = openFileOutput("werbung", Context.MODE_PRIVATE);
			//String in Datei schreiben
			localFileOutputStream.write(str.getBytes());
		} catch (IOException ignored) {
		} finally {
			try {
				if (localFileOutputStream != null) localFileOutputStream.close();
			} catch (IOException ignored) {
			}
		}
	}

	/**
	 * Ließt Inhalt der Werbedatei und schaltet Flag adsRemoved ein wenn der Inhalt 22 entspricht
	 */
	private void loadAdState() {
		FileInputStream localFileInputStream = null;
		try {
			String str;
			//Datei öffnen
			localFileInputStream = openFileInput("werbung");
			//Inhalt der geöffneten Datei in str speichern bis -1
			for (str = ""; ; ) {
				int i = localFileInputStream.read();
				if (i == -1) break;
				str = str + (char) i;
			}
			//Wenn inhalt der Datei 22 entspricht wird Flag adsRemoved true gesetzt
			if (Integer.parseInt(str) == 11 * 2) {
				adsRemoved = true;
			}
		} catch (IOException ignored) {
		} catch (NumberFormatException ignored) {
		} finally {
			try {
				if (localFileInputStream != null) localFileInputStream.close();
			} catch (IOException ignored) {
			}
		}
	}

    /**
     * Verbindung zum Billing-Service von Google Play.
     */
    ServiceConnection serviceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder service) {
            billingService = IInAppBillingService.Stub.asInterface(service);
            restorePurchases(null);
        }

        public void onServiceDisconnected(ComponentName name) {
            billingService = null;
        }
    };

    /**
     * Fragt den Einwilligungsstatus für Werbung ab
     */
    private void requestConsent() {
        final siebzehnundvierActivity activity = this;
        ConsentInformation consentInformation =
                ConsentInformation.getInstance(this);
        String[] publisherIds = {"pub-XXXXXXXXXXXXXXXX"};
        consentInformation.requestConsentInfoUpdate(
                publisherIds, new ConsentInfoUpdateListener() {
                    @Override
                    public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                        boolean inEEA =
                                ConsentInformation.getInstance(activity)
                                        .isRequestLocationInEeaOrUnknown();
                        if (inEEA) {
                            // User is in the EEA and we have their consent.
                            if (consentStatus == ConsentStatus.PERSONALIZED) {
                                loadAds();
                            }
                            // User is in the EEA and we don't have their consent.
                            else if (consentStatus == ConsentStatus.UNKNOWN)
                            {
                                showConsentForm();
                            }
                        } else {
                            loadAds();
                        }
                    }
                    @Override
                    public void onFailedToUpdateConsentInfo(String errorDescription) {
                    }
                });
    }

    private void showLoadedConsentForm() {
        if (consentForm != null) {
            consentForm.show();
        }
    }

    private void loadAds() {
        if (!adRequested) {
            adRequested = true;

            AdRequest adRequest = new AdRequest.Builder().build();

            // Load the adView
            adView.loadAd(adRequest);
            // Load the interstitialAd
            AdRequest interstitialRequest =
                    new AdRequest.Builder()
                            .build();
            interstitialAd.loadAd(interstitialRequest);
            interstitialAd.setAdListener(new AdListener() {
				/**
                 * Lädt erneut ein Interstitial
                 */
				@Override
                public void onAdClosed() {
                    AdRequest interstitialRequest =
                            new AdRequest.Builder()
                                    .build();
                    interstitialAd.loadAd(interstitialRequest);
                }
            });
        }
    }

	/**
	 * Inteastitial zeigen
	 */
	public void showInterstitial() {
		if (!adsRemoved) {
			runOnUiThread(new Runnable() {
				public void run() {
					if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
				}
			});
		}
	}

    public void restorePurchases(String continuationToken) {
        if (billingService != null && isNetworkAvailable()) {
            try {
                Bundle itemBundles = billingService.getPurchases(3, getPackageName(), "inapp", continuationToken);
                int response = itemBundles.getInt("RESPONSE_CODE");
                if (response == 0) {
                    ArrayList purchasedItems = itemBundles.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                    ArrayList purchaseDatas = itemBundles.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                    ArrayList sigantures = itemBundles.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                    String continuationToken0 = itemBundles.getString("INAPP_CONTINUATION_TOKEN");

                    for (int i = 0; i < purchaseDatas.size(); i++) {
                        String purchaseDataJSON = (String) purchaseDatas.get(i);
                        String signature = (String) sigantures.get(i);
                        String sku = (String) purchasedItems.get(i);
                        try {
                            JSONObject purchaseData = new JSONObject(purchaseDataJSON);
                            String hiddenPayload = purchaseData.getString("developerPayload");
                            String payload = getPackageName();
                            if ((purchaseData.getString("packageName").equals(payload)) && (hiddenPayload.equals(this.deviceId)) && (sku.equals("werbung"))) {
                                adsRemoved = true;
                                saveAdState(true);
                                break;
                            }
                        } catch (JSONException ignored) {
                        }
                    }

                    if ((!adsRemoved) && (continuationToken0 != null))
                        restorePurchases(continuationToken0);
                }
            } catch (RemoteException ignored) {
            }
        }
    }

    public void purchaseAdRemoval() {
        if (adsRemoved) {
            return;
        }
        launchPurchaseFlow();
    }

    public boolean isNetworkAvailable()
    {
        ConnectivityManager cm =
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();

        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public void launchPurchaseFlow() {
        try {
            Bundle buyIntentBundle = billingService.getBuyIntent(
                    3, getPackageName(), "werbung", "inapp", this.deviceId);

            int response = buyIntentBundle.getInt("RESPONSE_CODE");
            if (response == 0) {
                PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");

                try {
                    startIntentSenderForResult(pendingIntent.getIntentSender(), 2002, new Intent(), Integer.valueOf(0).intValue(),
                            Integer.valueOf(0).intValue(), Integer.valueOf(0).intValue());
                } catch (IntentSender.SendIntentException ignored) {
                }
            }

        } catch (RemoteException ignored) {
        }
    }

    public boolean isAdsRemoved()
    {
        return adsRemoved;
    }

    public void showConsentForm() {
        // Getting the instance of the in-depth info link
        URL privacyUrl = null;
        try {
            privacyUrl = new URL("http://privacy.example/contact.html");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus,
                                 Boolean userPrefersAdFree) {
                        // Consent form was closed.
                        // Consent status can be either:
                        // ConsentStatus.PERSONALIZED,
                        // ConsentStatus.NON_PERSONALIZED
                        if(userPrefersAdFree)
                        {
                            //User bezahlt, dass keine werbung angezeigt wird.
                            purchaseAdRemoval();
                        }
                        else if(consentStatus == ConsentStatus.PERSONALIZED)
                        {
                            //user stimmt personalisierter werbung zu
                            loadAds();
                        }

                    }
                    @Override
                    public void onConsentFormLoaded() {
                       showLoadedConsentForm();
                    }

                    @Override
                    public void onConsentFormOpened() {

                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                    }

                })
                .withPersonalizedAdsOption()
                .withAdFreeOption()
                .build();
        consentForm.load();
    }

    /**
     * Methode wird aufgerufen, sobald eine Aktivität mit dieser Methode gestartet wird und bei Beendigung ein Ergebnis liefert.
     *
     * @param paramInt1 enthält Code des Anforderung (verwendet der Anforderer, um das Ergebnis zu identifizieren)
     * @param paramInt2 enthält Code des Ergebnis (einer der Ergebnisse, Activity.RESULT_CANCELED)
     * @param paramIntent  Ergebnisdaten der gestarteten Aktivität
     */
    @Override
    protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent) {
	    switch (paramInt1) {
	        case 2002:
		        paramIntent.getIntExtra("RESPONSE_CODE", 0);
		        //String purchaseData lesen
		        String purchaseData = paramIntent.getStringExtra("INAPP_PURCHASE_DATA");
		        String signature = paramIntent.getStringExtra("INAPP_DATA_SIGNATURE");

		        if (paramInt2 == Activity.RESULT_OK) {
			        try {
				    //Wenn Kauf erfolgreich war
				    JSONObject jo = new JSONObject(purchaseData);
				    //Gekaufter Artikel wird gelesen
				    String sku = jo.getString("productId");
				    //DevicePayload lesen
				    String developerPayload = jo.getString("developerPayload");
				    //PackageName lesen

				    String str = getPackageName();

				    //Kauf nur anerkennen, wenn Paket, Payload und Artikel passen
				    if ((jo.getString("packageName").equals(str)) && (developerPayload.equals(this.deviceId)) && (sku.equals("werbung"))) {
					    adsRemoved = true;
					    saveAdState(true);
				    }
			        } catch (JSONException ignored) {
			        }
		        }
		        else requestConsent();
	        default:
		        break;
	    }
	    super.onActivityResult(paramInt1, paramInt2, paramIntent);
    }

	/**
	 * Wird beim Starten des Programms aufgerufen.
	 * @param savedInstanceState Objekt, das im Bedarfsfall einen Schnappschuss des vorherigen Zustands der Aktivität enthält (Tag Bundle)
     */
	public void onCreate(Bundle savedInstanceState) {

		// Superklasse wird aufgerufen.
		super.onCreate(savedInstanceState);

		//Fenster-Feature "KEINE_TITELLEISTE" wird angefordert.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		//Fenster-Layout übernimmt LayoutParams(Allgemeine Informationen über das Layout)
		//flags-VollbildModus wird eingeschaltet (Keine Statusleiste)
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Service vom Google Play Store und Service Verbindung (Service Verbindung setzt billingService)
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		bindService(serviceIntent, this.serviceConnection, Context.BIND_AUTO_CREATE);

		// Android-ID des Geräts wird gelesen.
		this.deviceId = Settings.Secure.getString(getContentResolver(), "android_id");
		
		//Lautstärkeregler, soll immer Änderungen der Medienlautstärke vornehmen.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		//Verhindert das Sperren des Bildschirms (PowerManger und WakeLock)
		this.wakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
		this.wakeLock.acquire();

		//Instanz auf SoundEffects
		SoundEffects soundEffects = new SoundEffects(this);

		game = new RoundState();

		//Instanz auf GameController
		controller = new GameController(game);

		//System.gc ruft Garbage Collector auf, bereinigt Speicher
		System.gc();

		//Sprachabfrage
		String language = Locale.getDefault().getLanguage();
		boolean isGerman = false;

		if ((language != null) && (language.equals(Locale.GERMAN.getLanguage())))
		{
			isGerman = true;
		}
		else if (language.equals(Locale.GERMANY.getLanguage()))
		{
			isGerman = true;
		}

		//Parameter werden an die GameView weitergegeben
		gameView = new GameView(this, this, this.game, this.controller, soundEffects, isGerman);

        // Appkennung für Google Anzeige
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-XXXXXXXXXXXXXXXX~APP_ID");

        // Erstellen des Banners, bzw legen der ID fest
        this.adView = new AdView(this);
        this.adView.setAdSize(new AdSize(320, 50));
        this.adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_UNIT_ID");

        // Erstellen des Interstitials, bzw legen der ID fest
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_UNIT_ID");

        //Anzeigebereich Erstellen
        RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));

        //Größe des Bildschirms
        Point size = new Point();

        getWindowManager().getDefaultDisplay().getSize(size);

        //DPI vom Bildschirm.
        float dpi = this.getResources().getDisplayMetrics().density;

        //54 dp in Pixel umrechnen
        int adBannerHeight = (int)(54.0f*dpi+0.5f);

        //WRAP_CONTENT, Banner am unteren Rand
        RelativeLayout.LayoutParams bannerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        //Spielfläche: volle Breite, Bildschirmhöhe abzüglich Banner
        LinearLayout.LayoutParams gameLayoutParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, size.y - adBannerHeight);

        //Gespeicher Wert für entfernte Werbung wird mit Wert in der Activity geprüft und der Variable adsRemoved zugewiesen.
        loadAdState();

        //Internetverbindung muss vorhanden sein, wird geprüft.
        boolean isNetworkAvailable = isNetworkAvailable();
        if((!this.adsRemoved) && (isNetworkAvailable)){
            relativeLayout.addView(gameView, gameLayoutParams);
        }
        relativeLayout.addView(this.adView, bannerLayoutParams);


            //Bedingung: Werbung ist nicht entfernt und eine Netzwerkverbindung ist vorhanden --> Sonst setContentView(gameView);
            if ((!this.adsRemoved)&&(isNetworkAvailable)) {
                //Layout mit Banner wird gesetzt
                setContentView(relativeLayout);
                //Einwilligungsstatus abfragen
                requestConsent();

            } else {
                setContentView(gameView);

            }
	}

	protected void onDestroy() {
		//Verweise der GameView werden entfernt
		recycleView(gameView);

		//Garbage Collector anstoßen
		System.gc();
		super.onDestroy();
		//Verbindung mit dem BillingService trennen
		if (this.billingService != null) unbindService(this.serviceConnection);
		this.finish();
		System.exit(0);
	}

	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		//Wenn der Zurück-Button gedrückt wird.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (this.gameView != null) && (!this.gameView.getMenue())) {
			//Zeige einen Vollbild Anzeige an
			showInterstitial();
			this.gameView.closeCurtain();
			return true;
		}

		//Event wird aufgerufen
		return super.onKeyDown(keyCode, keyEvent);
	}

	public void onPause() {
		//nächste Element im Lebenszyklus
		super.onPause();
		//WakeLock wird freigegeben.
		if (this.wakeLock != null) this.wakeLock.release();
	}

	public void onResume() {
		//nächste Element im Lebenszyklus
		super.onResume();
		//WakeLock wird wieder angefordert, falls er nicht schon gehalten wird.
		if (this.wakeLock != null && !this.wakeLock.isHeld()) this.wakeLock.acquire();
	}

}
