/*
 * High-score screen whose constructor loads the background and takes the exit message from the
 * first line of a text file. It also fetches the stored entries from the record store once and
 * then closes the connection, so scores saved later do not appear in this instance. Painting lists
 * each entry with its rank over the background and puts the exit text at the bottom. Releasing a
 * numeric key returns to the start menu.
 */
package vista;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import persistencia.IPersistencia;
import persistencia.IRepositorioImagenes;
import persistencia.Persistencia;
import persistencia.RMSGameScores;

public class PantallaPuntuaciones extends PantallaPresentacion{
    private static final short MAX_PUNTUACIONES=5;
    public static final String FICHERO_PUNTUACIONES=IVista.rutaFicherosDatos+"puntuaciones.vs";
    private final String ficheroImagen="1806";
    private String textoSalir;
    /**
     * Preformatted entries from RMSGameScores, and their count decides the number of rows drawn.
     */
    String puntuaciones[];

    public PantallaPuntuaciones(IVentana v,IRepositorioImagenes r){
        super(v,r);
        //Nos cargamos la imagen
        super.fondo=cargarImagen(ficheroImagen).getImagen();
        IPersistencia p=new Persistencia();
        RMSGameScores conexion=new RMSGameScores();
        String[] mensajes=p.leerFicheroDeTexto(FICHERO_PUNTUACIONES);
        
        //Solo obtenemos las puntuaciones
        puntuaciones=conexion.damePuntuaciones();
        // Only the first line of the message file is used.
        textoSalir=mensajes[0];
        conexion.cerrarConexionRMS();
    }

    public void activarMusica(Audio objAudio){
        objAudio.stop();
    }

    public void keyPressed(int keyCode) { }//No se capta aquí la entrada

    public void keyReleased(int keyCode) {
     if ( keyCode==Canvas.KEY_NUM0 || keyCode==Canvas.KEY_NUM1 || keyCode==Canvas.KEY_NUM2 ||
        keyCode==Canvas.KEY_NUM3 || keyCode==Canvas.KEY_NUM4 || keyCode==Canvas.KEY_NUM5 ||
        keyCode==Canvas.KEY_NUM6 || keyCode==Canvas.KEY_NUM7 || keyCode==Canvas.KEY_NUM8 ||
        keyCode==Canvas.KEY_NUM9)
            ventana.mostrarPantallaInicio();
    }

    /**
     * The exit text is anchored bottom-left at the screen's bottom edge, so it sits flush with the
     * bottom whatever its font height.
     */
    public void pintar(Graphics g){
        //La imagen de fondo
        g.drawImage(fondo, ventana.getAncho()/2, ventana.getAlto()/2,Graphics.HCENTER|Graphics.VCENTER);
        //Pintamos los records
        int posY;
        g.setColor(0xffffff);
        // Rows are a seventh of the height apart. With 280 pixels that gives 40, so five entries
        // take rows 0 to 160 and leave room above the exit text.
        posY=ventana.getAlto()/7;//Para saber la separacion en puntos entre los nombres
        for(int i=0;i<puntuaciones.length;i++){
            int posicion=i+1;
            // The ordinal indicator character makes the first row read (1º) followed by the entry.
            g.drawString("("+posicion+"\u00ba) "+puntuaciones[i],0,posY*i,Graphics.TOP|Graphics.LEFT);
        }
        //Pintamos el mensaje de salida
        g.drawString(textoSalir,0, ventana.getAlto(), Graphics.BOTTOM|Graphics.LEFT);
    }
}
