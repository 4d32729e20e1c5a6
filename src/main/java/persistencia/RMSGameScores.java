/*
 * A top-five score table, one record per entry in the RecordStore "puntuaciones". Records are not
 * kept in order: every public call rereads the store through leer, which sorts the rows best
 * first, and entra decides from that view whether a score qualifies. anadirPuntuacion deletes the
 * worst record before adding a new one when five are held, so writes through this class keep at
 * most five records. The store opens in the constructor and is released by cerrarConexionRMS.
 */
package persistencia;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * High-score table kept in a RecordStore on the phone. Each record holds a score and a name, and
 * the table keeps the best MAX_PUNTUACIONES, as many as the scores screen shows.
 */
public class RMSGameScores {
    private static final String NOMBRE_ALMACEN = "puntuaciones";
    private static final int MAX_PUNTUACIONES = 5;

    private RecordStore almacen;

    public RMSGameScores() {
        try {
            almacen = RecordStore.openRecordStore(NOMBRE_ALMACEN, true);
        } catch (RecordStoreException e) {
            System.out.println("No se pudo abrir el almacen de puntuaciones");
        }
    }

    /**
     * True when the score enters the table.
     */
    public boolean esMaxPuntuacion(long puntuacion) {
        long[] puntuaciones = new long[MAX_PUNTUACIONES];
        int[] ids = new int[MAX_PUNTUACIONES];
        // Names are not needed to decide, so null is passed for them.
        return entra(puntuacion, puntuaciones, leer(puntuaciones, null, ids));
    }

    /**
     * The rule of the table, on the n rows read best first: it is not full yet, or the score
     * beats its lowest one.
     */
    private static boolean entra(long puntuacion, long[] puntuaciones, int n) {
        // Short-circuit: puntuaciones[n - 1] is read only when n equals MAX_PUNTUACIONES, so n = 0
        // never indexes. A tie with the lowest score does not enter: with 500 400 300 200 100, a
        // score of 100 stays out and 101 enters.
        return n < MAX_PUNTUACIONES || puntuacion > puntuaciones[n - 1];
    }

    /**
     * Stores the score; when the table is full, the lowest score makes room for it.
     */
    public void anadirPuntuacion(long puntuacion, String nombre) {
        long[] puntuaciones = new long[MAX_PUNTUACIONES];
        int[] ids = new int[MAX_PUNTUACIONES];
        int n = leer(puntuaciones, null, ids);
        // Repeats the check, so a caller that skipped esMaxPuntuacion still cannot grow the table
        // past five.
        if (!entra(puntuacion, puntuaciones, n)) return;
        try {
            // After leer's sort, ids[n - 1] is the record holding the lowest score.
            if (n == MAX_PUNTUACIONES) almacen.deleteRecord(ids[n - 1]);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream salida = new DataOutputStream(bytes);
            // Record layout is an 8-byte long followed by the writeUTF name, the order leer reads
            // them back in.
            salida.writeLong(puntuacion);
            salida.writeUTF(nombre);
            byte[] registro = bytes.toByteArray();
            almacen.addRecord(registro, 0, registro.length);
        } catch (Exception e) {
            System.out.println("No se pudo guardar la puntuacion: " + e.getMessage());
        }
    }

    /**
     * Rows "name score", best first.
     */
    public String[] damePuntuaciones() {
        long[] puntuaciones = new long[MAX_PUNTUACIONES];
        String[] nombres = new String[MAX_PUNTUACIONES];
        // The ids are filled but not needed here.
        int n = leer(puntuaciones, nombres, new int[MAX_PUNTUACIONES]);
        String[] filas = new String[n];
        for (int i = 0; i < n; i++) {
            // For example, score 300 and name LUIS give "LUIS 300".
            filas[i] = nombres[i] + " " + puntuaciones[i];
        }
        return filas;
    }

    public void cerrarConexionRMS() {
        try {
            almacen.closeRecordStore();
        } catch (RecordStoreException e) {
            System.out.println("No se pudo cerrar el almacen de puntuaciones");
        }
    }

    /**
     * Reads the table into the arrays sorted from best to worst and returns how many rows it has.
     */
    private int leer(long[] puntuaciones, String[] nombres, int[] ids) {
        int n = 0;
        try {
            // No filter, no comparator and no live tracking, so records come back in no set order,
            // which is why they are sorted here.
            RecordEnumeration registros = almacen.enumerateRecords(null, null, false);
            // Reads at most five records.
            while (registros.hasNextElement() && n < MAX_PUNTUACIONES) {
                int id = registros.nextRecordId();
                DataInputStream entrada = new DataInputStream(new ByteArrayInputStream(almacen.getRecord(id)));
                long puntuacion = entrada.readLong();
                String nombre = entrada.readUTF();
                // Insertion sort: lower scores move one place down.
                int i = n;
                // The strict < keeps equal scores in read order. Reading 100, 300, 200 gives
                // [100], then [300, 100], then 200 shifts 100 down and stops below 300: [300, 200,
                // 100].
                while (i > 0 && puntuaciones[i - 1] < puntuacion) {
                    puntuaciones[i] = puntuaciones[i - 1];
                    ids[i] = ids[i - 1];
                    if (nombres != null) nombres[i] = nombres[i - 1];
                    i--;
                }
                puntuaciones[i] = puntuacion;
                ids[i] = id;
                if (nombres != null) nombres[i] = nombre;
                n++;
            }
            registros.destroy();
        } catch (RecordStoreException e) {
            System.out.println("No se pudieron leer las puntuaciones");
        } catch (IOException e) {
            System.out.println("No se pudieron leer las puntuaciones");
        }
        // On a read error this returns the rows already sorted.
        return n;
    }
}
