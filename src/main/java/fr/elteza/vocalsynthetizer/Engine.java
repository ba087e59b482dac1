/*
 * Keeps one shared Android text-to-speech engine behind a lazily created singleton. Callers set a
 * context and a locale, then call launch, which builds the engine. Speech starts working only
 * after the engine's asynchronous init callback sets ready. stop, shutDown, pause, setPitch and
 * setSpeechRate use the engine directly, so launch must come first.
 */
package fr.elteza.vocalsynthetizer;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.widget.Toast;

import java.util.Locale;

public class Engine {
	private static Engine singleton;
	private Context context;
	private TextToSpeech engine;
	private Locale language;
	private boolean ready;
	private static final int LONG_DURATION = 5000;
	private static final int SHORT_DURATION = 1200;
	
	private Engine(){
		language=null;
		ready =  false;
		
	}
	
	
	public static Engine instance(){
		if(singleton==null){
			singleton = new Engine();
		}
		return singleton;
	} 
	
	/**
	 * A null locale returns false without building an engine. Otherwise the result is the ready
	 * flag as it stands when the constructor returns, and onInit may change that flag later.
	 */
	private boolean InitEngine(Locale lang){
		if(lang==null){
			return false;
		}
		language = lang;
		engine = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(int status) {
				if(status == TextToSpeech.SUCCESS){
					engine.setLanguage(language);
					ready=true;
				}
				else{
					ready=false;
				}
				
			}
		});
		return ready;
	}
	public void launch(){
		this.InitEngine(this.language);
	}
	public void stop(){
		engine.stop();
	}
	public void shutDown(){
		engine.shutdown();
	}
	public void makeText(String text){
		Toast.makeText(context,text,Toast.LENGTH_SHORT).show();
	}
	public void speak(String text){
		// Text is dropped silently until initialisation has succeeded. QUEUE_ADD places it after
		// any speech already queued.
		if(this.ready){
			engine.speak(text, TextToSpeech.QUEUE_ADD, null,null);
		}
	}
	public void pause(int length){
		// The silence length is in milliseconds and is queued after earlier speech.
		engine.playSilence(length,TextToSpeech.QUEUE_ADD,null);
	}
	public Locale createLocale(String lang,String country){
		return new Locale(lang,country);
	}
	public void setPitch(float pitch){
		engine.setPitch(pitch);
	}
	public void setSpeechRate(float rate){
		engine.setSpeechRate(rate);
	}
	public Context getContext() {
		return context;
	}
	public void setContext(Context context) {
		this.context = context;
	}
	public Locale getLanguage() {
		return language;
	}
	public void setLanguage(Locale language) {
		this.language = language;
		// Before launch the locale is only stored, and InitEngine applies it later.
		if(engine!=null){
			engine.setLanguage(this.language);
		}
	}
	public boolean isReady() {
		return ready;
	}
	public void setReady(boolean ready) {
		this.ready = ready;
	}
	

}
