/*
 * Holds a key phrase and its reply text; both are set once in the constructor and only read
 * afterward.
 */
package com.alradex.jo_ca.ice;

public class Respuesta {
    private String cuestion,Respuesta;

    public Respuesta(String cuestion, String respuesta) {
        this.cuestion = cuestion;
        Respuesta = respuesta;
    }

    public String getCuestion() {
        return cuestion;
    }

    public String getRespuesta() {

        return Respuesta;
    }


}
