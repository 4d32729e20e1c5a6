/*
 * Reads text data from application resources. leerFicheroDeTexto loads a whole resource, drops
 * carriage returns, reads the first line as an entry count and returns that many lines, skipping
 * lines that start with '#'. getNextLine walks the buffer through a one-element array cursor, and
 * leerImagen and leerLista are independent helpers.
 */
package persistencia;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Persistencia implements IPersistencia {
    
    public String[] leerFicheroDeTexto(String nombreFichero) {
        InputStream in = this.getClass().getResourceAsStream(nombreFichero);
        ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
        byte[] aoBuffer = new byte[256];
        int nBytesRead;

        try {
            while ((nBytesRead = in.read(aoBuffer)) > 0) {
                out.write(aoBuffer, 0, nBytesRead);
            }
            in.close();
        } catch (IOException e) {
            System.out.println("El fichero " + nombreFichero + " fallo en su lectura.");
        }

        aoBuffer = out.toByteArray();

        // se eliminan los retornos de carro
        out = null;
        int i = 0, k = 0;
        // k trails i and advances only past non-CR bytes, so "a\r\nb" compacts to "a\nb", and the
        // leftover tail is zeroed so getNextLine stops there.
        while (i < aoBuffer.length) {
            aoBuffer[k] = aoBuffer[i];
            if (aoBuffer[i] != 13) {
                k++;
            }
            i++;
        }
        while (k < aoBuffer.length) {
            aoBuffer[k++] = 0; // el resto del buffer se deja a 0
        }

        // Starting at -1 makes the first line begin at index 0; for "2\n#x\na\nb" the count is 2
        // and the result is [a, b], because comment lines are not counted.
        int[] ends = {-1};
        int nLineas = Integer.valueOf(getNextLine(aoBuffer, ends)).intValue();
        i = 0;

        String[] lineas = new String[nLineas];
        while (i < nLineas) {
            String tmp = getNextLine(aoBuffer, ends);
            if (tmp.length() != 0) {
                // buscamos si es un comentario: linea que empieza por '#'
                if (tmp.charAt(0) == '#') {
                    continue;
                }
            }
            lineas[i] = tmp;
            i++;
        }

        return lineas;
    }

    //devuelve la siguiente linea del fichero
    private String getNextLine(byte[] buf, int[] ends) {
        int i = ends[0];
        i++;
        int k = i;

        // A line ends at LF, at the end of the buffer or at any byte <= 0, which covers the zero
        // padding and, since Java bytes are signed, any byte with its high bit set.
        while (k < buf.length && buf[k] != 10 && buf[k] > 0) {
            k++;
        }
        ends[0] = k;
        if (i == k) {
            return "";
        }
        return new String(buf, i, k - i);
    }
    
    /**
     * A failed lookup prints the message and stack trace and calls System.exit(-1) instead of
     * returning.
     */
    public Imagen leerImagen(String nombreFichero, IRepositorioImagenes repositorio) {
        Imagen i = null;
        try {
            i = repositorio.cargarImagen(nombreFichero);
        } catch (Exception e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
            System.exit(-1);
        }
        return i;
    }
    
    /**
     * There is one more element than separators, so "a;b;" gives [a, b, ""] and an empty string
     * gives [""].
     */
    public String[] leerLista(String lista) {
        
        String elementoActual = "";
        int numElementos = 1;       
        for (int i = 0; i < lista.length(); i ++) {
            if (lista.charAt(i) == ';')
                numElementos ++;
        }        
        String[] resultado = new String[numElementos];        
        int indice = 0;
        for (int i = 0; i < lista.length(); i ++) {
            if (lista.charAt(i) != ';') {
                elementoActual += lista.charAt(i);
            } else {
                resultado[indice] = elementoActual;
                indice ++;
                elementoActual = "";
            }
        }
        resultado[numElementos - 1] = elementoActual;        
        return resultado;
        
    }
}
