/*
 * Robolectric tests that drive MainActivity end to end by tapping its talk button and feeding
 * speech-recognizer results back, then reading the heard and reply views and the text-to-speech
 * output. Each test goes through say or hear, which start a fresh recognizer request before
 * delivering each result.
 */
package com.alradex.jo_ca.ice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * JUnit builds a new test instance per test method, so every test gets its own resumed
     * activity with no earlier replies.
     */
    private final MainActivity activity = Robolectric.setupActivity(MainActivity.class);

    /** Taps the talk button, as a person would, and returns the request it starts. */
    private IntentForResult tapTalk() {
        ((ViewGroup) activity.findViewById(R.id.Escuchando).getParent()).getChildAt(0).performClick();
        // The talk button is assumed to be the first child of the layout holding the Escuchando
        // view, so reordering that layout changes what gets clicked.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** Says a phrase through the recognizer and returns the reply, checking it is also spoken. */
    private String say(String phrase) {
        // A successful result is delivered first; the checks below then hold for every reply,
        // including fallbacks.
        hear(Activity.RESULT_OK, phrase);
        assertEquals(phrase, text(R.id.Escuchando));
        TextToSpeech read = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The reply on screen must match exactly what was last handed to the speech engine.
        assertEquals(text(R.id.Respueta), shadowOf(read).getLastSpokenText());
        return text(R.id.Respueta);
    }

    private void hear(int resultCode, String phrase) {
        // The recognizer result list holds a single candidate phrase.
        Intent data = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Collections.singletonList(phrase)));
        // The result is answered against the request this tap just started, so each call needs its
        // own tap.
        shadowOf(activity).receiveResult(tapTalk().intent, resultCode, data);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void talkAsksTheRecognizerForSpeech() {
        assertTrue(activity.getSupportActionBar().isShowing());
        IntentForResult request = tapTalk();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.intent.getAction());
        // Must equal the request code the activity passes when it starts recognition.
        assertEquals(11, request.requestCode);
    }

    @Test
    public void repliesToTheLastMatchingKeyIgnoringAccentsAndCase() {
        // The expected reply shows that accents, capital letters and punctuation in the spoken
        // phrase do not stop a key from matching.
        assertEquals("Que paso", say("Hola, ¿Qué onda?"));
        assertEquals("Lo lamento, aun no eh sido programado para esa funcion", say("xyz"));
    }

    @Test
    public void answersSpokenSums() {
        // Results are expected in decimal form, so 5 plus 3 reads as 8.0.
        assertEquals("El resultado de la suma es 8.0", say("5 más 3"));
        assertEquals("El resultado de la resta es 2.0", say("5 menos 3"));
        assertEquals("El resultado de la multiplicación es 15.0", say("5 por 3"));
        // Capital letters and a missing accent on the operator word still count as a sum.
        assertEquals("El resultado de la suma es 8.0", say("5 MAS 3"));
    }

    @Test
    public void operatorWordsWithoutTwoNumbersAreNoSum() {
        // Contains "por" but no numbers, so it falls through to the ordinary keyword reply.
        assertEquals("No hay de que", say("gracias por todo"));
        assertEquals("Lo lamento, aun no eh sido programado para esa funcion", say("5 mas"));
    }

    @Test
    public void dividesAndRefusesAFirstValueOfZero() {
        assertEquals("El resultado de la división es 4.0", say("8 entre 2"));
        // Expects the 0.0 result and the warning joined with no space between them.
        assertEquals("El resultado de la división es 0.0El primer valor no puede ser igual o menor a cero",
                say("0 entre 5"));
    }

    @Test
    public void cancelledRecognizerChangesNothing() {
        say("gracias");
        // A cancelled result must leave both the heard text and the reply from the previous phrase
        // in place.
        hear(Activity.RESULT_CANCELED, "adios");
        assertEquals("gracias", text(R.id.Escuchando));
        assertEquals("No hay de que", text(R.id.Respueta));
    }
}
