/*
 * Static helpers whose only state is one shared Random. ponSemilla reseeds it, and each
 * dameNumeroAleatorio call draws the next value from it. Two callers therefore get the same
 * numbers only if they reseed with the same value and then draw in the same order.
 * showAlertAndExit gives the display to an alert, and the window it is given shows again once the
 * user dismisses that alert.
 */
package dortato;

import java.util.Random;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import vista.IVentana;
import vista.Ventana;

/**
 * Helpers shared by the whole game: minimum and maximum, splitting data lines, the random sequence
 * behind the map and the aliens, painting images and showing an alert.
 */
public class Global {
    // One sequence for the whole game: with the same seed, both phones build the same map.
    private static Random aleatorio = new Random();

    public static int maximo(int a, int b) {
        if (a > b) return a;
        else return b;
    }

    public static short maximo(short a, short b) {
        // On a tie b is returned, which equals a anyway.
        if (a > b) return a;
        else return b;
    }

    public static int minimo(int a, int b) {
        if (a < b) return a;
        else return b;
    }

    /**
     * Splits at every separador and keeps empty fields: "1 2" gives {"1","2"}.
     */
    public static String[] split(String cadena, char separador) {
        // Counts separators first to size the array: n separators always give n+1 fields, so an
        // empty string gives one empty field.
        int numElementos = 1;
        for (int i = 0; i < cadena.length(); i++) {
            if (cadena.charAt(i) == separador) numElementos++;
        }
        String[] resultado = new String[numElementos];
        int inicio = 0;
        // Trace of "a  b" with ' ': 3 fields; i=0 finds fin=1, giving "a"; i=1 finds fin=2, giving
        // ""; the tail after the loop is "b".
        for (int i = 0; i < numElementos - 1; i++) {
            int fin = cadena.indexOf(separador, inicio);
            resultado[i] = cadena.substring(inicio, fin);
            inicio = fin + 1;
        }
        // The last field is everything after the last separator, which may be empty.
        resultado[numElementos - 1] = cadena.substring(inicio);
        return resultado;
    }

    public static void ponSemilla(long semilla) {
        // Reseeding restarts the sequence, so the same seed replays the same draws.
        aleatorio.setSeed(semilla);
    }

    /**
     * Returns a number from 0 to n-1 taken from the shared sequence.
     */
    public static int dameNumeroAleatorio(int n) {
        // Random.nextInt throws IllegalArgumentException when n is zero or negative.
        return aleatorio.nextInt(n);
    }

    public static void pintarImagen(Graphics g, Image imagen, int x, int y) {
        // The TOP|LEFT anchor makes (x, y) the image's top-left corner.
        g.drawImage(imagen, x, y, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Shows an alert until the user dismisses it, then the game window comes back.
     */
    public static void showAlertAndExit(String titulo, String texto, AlertType tipo, IVentana ventana, Display display) {
        Alert alerta = new Alert(titulo, texto, null, tipo);
        alerta.setTimeout(Alert.FOREVER);
        // ventana is cast, so it must be a Ventana. The display returns to it once the FOREVER
        // alert is dismissed.
        display.setCurrent(alerta, (Ventana) ventana);
    }
}
