/*
 * Robolectric tests that drive the Engine singleton against a shadowed TextToSpeech. setUp clears
 * the singleton so each test gets a fresh Engine with the application context. The launch helper
 * sets French, starts the engine and fires the init callback with a chosen status, and the tests
 * then check readiness, queued speech, silence, pitch and rate, language changes, stop and
 * shutdown, and toasts.
 */
package fr.elteza.vocalsynthetizer;

import static android.speech.tts.TextToSpeech.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowTextToSpeech.*;

import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.widget.Toast;
import java.util.List;
import java.util.Locale;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {
	private Engine engine;

	@Before
	public void setUp(){
		// Without this reset, Engine.instance() would hand back the engine, and its state, from an
		// earlier test.
		ReflectionHelpers.setStaticField(Engine.class, "singleton", null);
		engine = Engine.instance();
		engine.setContext(RuntimeEnvironment.getApplication());
	}

	/**
	 * The shadow never calls onInit by itself, so the status passed here decides whether the
	 * engine becomes ready.
	 */
	private ShadowTextToSpeech launch(int status){
		engine.setLanguage(engine.createLocale("fr", "FR"));
		engine.launch();
		ShadowTextToSpeech tts = shadowOf(getLastTextToSpeechInstance());
		tts.getOnInitListener().onInit(status);
		return tts;
	}

	@Test
	public void start(){
		engine.launch();
		// A launch before any language is set creates no TextToSpeech instance.
		assertNull(getLastTextToSpeechInstance());
		assertEquals(Locale.FRANCE, launch(SUCCESS).getCurrentLanguage());
		assertTrue(engine.isReady());
		launch(ERROR);
		assertFalse(engine.isReady());
	}

	@Test
	public void speak(){
		// "early" is missing from the expected list, so text given before init is not spoken.
		engine.speak("early");
		var tts = launch(SUCCESS);
		engine.speak("un");
		engine.speak("deux");
		assertEquals(List.of("un", "deux"), tts.getSpokenTextList());
		assertEquals(QUEUE_ADD, tts.getQueueMode());
	}

	@Test
	public void pause(){
		launch(SUCCESS);
		engine.pause(500);
		// The pause is checked through the TextToSpeech log entry for the silent utterance.
		assertTrue(ShadowLog.getLogsForTag("TextToSpeech").stream().anyMatch(l -> l.msg.startsWith("playSilentUtterance")));
	}

	@Test
	public void pitchAndRate(){
		launch(SUCCESS);
		engine.setPitch(1.5f);
		engine.setSpeechRate(0.5f);
		Bundle params = ReflectionHelpers.getField(getLastTextToSpeechInstance(), "mParams");
		// Pitch 1.5 and rate 0.5 are stored scaled by 100, giving 150 and 50.
		assertEquals(150, params.getInt(TextToSpeech.Engine.KEY_PARAM_PITCH));
		assertEquals(50, params.getInt(TextToSpeech.Engine.KEY_PARAM_RATE));
	}

	@Test
	public void languageAfterLaunch(){
		var tts = launch(SUCCESS);
		engine.setLanguage(Locale.UK);
		assertEquals(Locale.UK, tts.getCurrentLanguage());
	}

	@Test
	public void stopAndShutDown(){
		var tts = launch(SUCCESS);
		engine.speak("un");
		engine.stop();
		engine.shutDown();
		assertTrue(tts.isStopped() && tts.isShutdown());
	}

	@Test
	public void makeText(){
		engine.makeText("Bonjour");
		assertEquals("Bonjour", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
	}
}
