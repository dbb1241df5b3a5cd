package com.alradex.jo_ca.ice;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import java.text.Normalizer;
import java.util.ArrayList;

/**
 * Listens by voice and answers in text and speech. The activity is also its own TextToSpeech init
 * listener.
 */
public class MainActivity extends AppCompatActivity implements TextToSpeech.OnInitListener{

    private TextView Escuchado, Responder;
    /**
     * Request code that ties the recognizer result back to this activity.
     */
    private static final int RECONOCIMIENTO_MIC = 11;
    private ArrayList<Respuesta> result;
    private TextToSpeech read;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        iniciando();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode == RESULT_OK && requestCode == RECONOCIMIENTO_MIC){//pregunta si el usuario ya escucho y dio ok

            ArrayList<String> Escuchar = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);// extra_results es para obtener todas las palabras escuchadas
            // Results arrive ranked, so only the first and most likely transcription is shown and
            // answered.
            Escuchado.setText(Escuchar.get(0)); // dice lo que ah escuchado
            ResultadoRespuesta(Escuchar.get(0));
        }
    }
    private void ResultadoRespuesta(String escuchar) {
        // NFD splits each accented letter into a base letter plus a combining mark. Dropping
        // non-ASCII then turns "qué" into "que", which matches the keys.
        String sintilde = Normalizer.normalize(escuchar, Normalizer.Form.NFD);
        sintilde =sintilde.replaceAll("[^\\p{ASCII}]","");// elimina acentos de las palabras

        // Entry 0 is the fallback reply, so "defecto" must stay first in the list.
        String Respuesta1 = result.get(0).getRespuesta(); // le coloco por defecto como respuesta el primer valor del arreglo para que le compruebe
        // Every entry is checked and each match overwrites the reply, so the last matching entry
        // in list order wins.
        for(int i=0;i<result.size();i++){
            if(sintilde.toLowerCase().indexOf(result.get(i).getCuestion())!=-1
                    && operation(result.get(i).getCuestion(),sintilde) != null){ // comprueba que se encuentre la palabra en lo escuchado
                Respuesta1 = result.get(i).getRespuesta();
                // Only operator keys produce a computed value; for any other key operation returns
                // "", and an operator key without two numbers gives null and is skipped above.
                if(!(operation(result.get(i).getCuestion(),sintilde).equals("")))
                    Respuesta1+=operation(result.get(i).getCuestion(),sintilde);
            }
        }

        answer(Respuesta1);
    }
    private String operation(String cuestion, String escuchado) {
        String res = "";

        try {
            if(cuestion.equals("mas") || cuestion.equals("menos") || cuestion.equals("por"))
                res = operations(cuestion,escuchado);
            else if(cuestion.equals("entre"))
                res=operations(cuestion,escuchado);
        } catch (NumberFormatException e) { // sin numero a un lado del operador no hay operacion
            res = null;
        }

        return res;
    }
    private String operations(String operador, String numeros)
    {
        int i = 0;
        double respuesta = 0;
        String error = "";
        // For example, "5 mas 3" splits into "5 " and " 3", giving 8.0, so the reply reads "El
        // resultado de la suma es 8.0".
        String[] number = numeros.toLowerCase().split(operador, -1);
        double num1,num2;
        num1 = obtenNumero(number[0]);//toma numero en el espacio cero

        num2 =  obtenNumero(number[1]);// toma el numero del espacio uno

        // Maps the operator word to a case index; an unknown word gives -1 and the result stays 0.
        switch (operador)
        {
            case "mas":
                i = 0;
                break;

            case "menos":
                i = 1;
                break;
            case "por":
                i=2;
                break;
            case "entre":
                i=3;
                break;
            default:
                i = -1;
                break;
        }
        switch (i)
        {
            case 0:
                respuesta = num1 + num2;
                break;

            case 1:
                respuesta = num1-num2;
                break;
            case 2:
                respuesta=num1*num2;
                break;
            case 3:
                if(num1>0)
                    respuesta = num1/num2;
                else
                    error="El primer valor no puede ser igual o menor a cero";

                break;
        }

        return String.valueOf(respuesta)+error;
    }

    private double obtenNumero(String cad) {
        String x = "";
        char [] number = cad.toCharArray();

        // All digits in the segment are joined, so "12 y 3" becomes 123.
        for(int i=0; i < number.length; i++) {
            if (Character.isDigit(number[i])) // si es digito ingresa
            {
                x += String.valueOf(number[i]); // lo agrega a la cadena de digitos
            }
        }

        return Double.parseDouble(x); // convierte la cadena de digitos a double
    }
    private void answer(String res) {

        Responder.setText(res);

        // Below API 21 the answer is only shown, not spoken.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) // este metodo speak requiere api 21
            read.speak(res, TextToSpeech.QUEUE_FLUSH, null, null);// reproduce la respuesta en voz
    }

    private void iniciando()
    { //id de los componentes
        Escuchado = findViewById(R.id.Escuchando);
        Responder = findViewById(R.id.Respueta);

        // The answer list must be filled before any recognition result arrives, since
        // ResultadoRespuesta reads it.
        result = DarDatos();
        read = new TextToSpeech(this,this);
    }

    /**
     * Takes a View so it can serve as a click handler; the heard text comes back in
     * onActivityResult.
     */
    public void talk(View v){
        Intent talk = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        talk.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        talk.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "es-MX");

        startActivityForResult(talk,RECONOCIMIENTO_MIC);
    }

    @Override
    protected void onDestroy() {
        read.shutdown();
        super.onDestroy();
    }

    @Override
    public void onInit(int i) {

    }


    /**
     * List order sets priority: index 0 is the fallback and later matches override earlier ones.
     */
    private ArrayList<Respuesta> DarDatos(){
        ArrayList<Respuesta> respuesta = new ArrayList<>();
        //Preguntas son llaves para saber que pregutna exacta es
        respuesta.add(new Respuesta("defecto","Lo lamento, aun no eh sido programado para esa funcion"));
        respuesta.add(new Respuesta("hola","Hola, como te va"));
        respuesta.add(new Respuesta("que onda","Que paso"));
        respuesta.add(new Respuesta("gracias","No hay de que"));
        respuesta.add(new Respuesta("adios","Hasta luego"));
        respuesta.add(new Respuesta("bye","Adios"));
        respuesta.add(new Respuesta("hora","La hora la puedes ver en la parte superior derecho de tu smartphone"));
        respuesta.add(new Respuesta("como estas","Me encuentro muy bien, gracias, espero que tu igual"));
        respuesta.add(new Respuesta("nombre","Mi nombre es Ice"));
        respuesta.add(new Respuesta("llamas","Me llamo Ice"));
        respuesta.add(new Respuesta("que eres","Soy Ice tu asistente virtual"));
        respuesta.add(new Respuesta("quien es tu creador","Mi creador es claramente que NubeCreativa"));
        respuesta.add(new Respuesta("mas","El resultado de la suma es "));
        respuesta.add(new Respuesta("menos","El resultado de la resta es "));
        respuesta.add(new Respuesta("por","El resultado de la multiplicación es "));
        respuesta.add(new Respuesta("entre","El resultado de la división es "));

        return respuesta;
    }


}
