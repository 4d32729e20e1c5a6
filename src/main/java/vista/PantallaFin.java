package vista;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import partida.IPartida;

import persistencia.IRepositorioImagenes;
import persistencia.Persistencia;
import persistencia.RMSGameScores;

/**
 * Aqui se pinta el resultado de la partida y se guarda si es necesario
 * Se usa para ello un textBox para recibir el nombre
 * Se podrá volver al menu principal pulsando una tecla
 * Prima en esto el resultado en tiempo sobre el de talismans
 *
 */

public class PantallaFin extends PantallaPresentacion implements CommandListener{
	
	//Rutas de fichero de textos
	private final String ficheroTextoFinTiempo = IVista.rutaFicherosDatos + "textoFinTiempo.vs";
	private final String ficheroTextoFinTalismanGanador = IVista.rutaFicherosDatos + "textoTalismanGanador.vs";
	private final String ficheroTextoFinTalismanPerdedor = IVista.rutaFicherosDatos + "textoTalismanPerdedor.vs";
	private final String ficheroTextoComun = IVista.rutaFicherosDatos + "fin.vs";
	private final String ficheroImagenFinBueno = "1802";
	private final String ficheroImagenFinMalo = "1803";
	//String de textos a mostrar
	private String[] textoTiempo;
	private String[] textoTalismanGanador;
	private String[] textoTalismanPerdedor;
	private String[] textoComun;
	private Image fondoAlt;
	//Quien ha ganado
	private int quienHaGanado;
	//Puntuacion del jugador y del adversario
	private long puntuacionJugador;
	private long puntuacionAdversario;
	private int contadorRetardo;
	private TextBox cajaTexto;
	
	public PantallaFin(IVentana v, IRepositorioImagenes r, IPartida p){
		super(v,r);
		//Inicializamos las puntuaciones
		contadorRetardo=25;
		// The code treats 1 as a player win and 3 as time running out. Any other value shows the
		// loser text.
		quienHaGanado=p.getGanador();
		puntuacionJugador=p.getPuntuacionJugador();
		puntuacionAdversario=p.getPuntuacionAdversario();
		//Inicializamos las imagenes
		fondo=cargarImagen(ficheroImagenFinBueno).getImagen();
		fondoAlt=cargarImagen(ficheroImagenFinMalo).getImagen();
		//Inicializamos los textos
		Persistencia lectorFicheros=new Persistencia();
		textoTiempo=lectorFicheros.leerFicheroDeTexto(ficheroTextoFinTiempo);//Mensaje de que se agoto el tiempo
		textoTalismanGanador=lectorFicheros.leerFicheroDeTexto(ficheroTextoFinTalismanGanador);//Mensaje de jugador ganador
		textoTalismanPerdedor=lectorFicheros.leerFicheroDeTexto(ficheroTextoFinTalismanPerdedor);//Mensaje de jugador perdedor
		textoComun=lectorFicheros.leerFicheroDeTexto(ficheroTextoComun);//Mensajes comunes a todos los casos
	}
	
	public void activarMusica(Audio objAudio){
		objAudio.stop();
	}

	/**
	 * The only command is the OK added to the name box. The name is read before the box is
	 * dropped.
	 */
	public void commandAction(Command c, Displayable s) {
		String nombreUsuario=cajaTexto.getString();
		cajaTexto=null;
		//Volvemos de nuevo al display principal
		super.ventana.getDisplay().setCurrent((Ventana)super.ventana);
		RMSGameScores conexion=new RMSGameScores();
		// Only the player's score is stored. The opponent's score is never saved.
		conexion.anadirPuntuacion(puntuacionJugador, nombreUsuario);//La del jugador
		conexion.cerrarConexionRMS();
		conexion=null;//No la queremos tocar más
		super.ventana.mostrarPantallaInicio();
	}
	
	/**
	 * Keys are handled only once contadorRetardo has reached 0 in pintar.
	 */
	public void keyReleased(int keyCode) {
		//Durante los primeros 25 ciclos de pintado no se atiende ninguna tecla
		if(contadorRetardo==0){
			if(quienHaGanado==IPartida.GANADOR_JUGADOR){
				/*
				 * La condicion es que el jugador haya sido ganador
				 */
				RMSGameScores conexion=new RMSGameScores();
				// The connection is opened just for this query and closed right away.
				// commandAction opens a new one to store the score.
				boolean esMaxPuntuacion=conexion.esMaxPuntuacion(puntuacionJugador);
				conexion.cerrarConexionRMS();
				conexion=null;
				if(esMaxPuntuacion){
					// fin.vs needs at least 4 lines. Line 3 is the title of the name box, which
					// accepts at most 6 characters.
					cajaTexto=new TextBox(textoComun[3],"",6,TextField.ANY);//Para un total de 6 caracteres
					cajaTexto.setInitialInputMode("MIDP_UPPERCASE_LATIN");//Como no puede ser de otra forma
					super.ventana.getDisplay().setCurrent(cajaTexto);//Mostramos la pantalla de insercion
					Command c=new Command("OK",Command.OK,1);
					cajaTexto.addCommand(c);//El evento a procesar es la accion de aceptar
					cajaTexto.setCommandListener(this);
				}
			}
			// This runs in every branch. When the name box was shown, the score is stored later,
			// in commandAction.
			super.ventana.mostrarPantallaInicio();//Retorno al menu
		}
	}
	
	public void keyPressed(int keyCode) { }
	
	public void pintar(Graphics g) {
		contadorRetardo--;
		// Clamped at 0 so the counter cannot keep falling and keys stay enabled.
		if(contadorRetardo<0)//Evitamos que no se pare nunca
			contadorRetardo=0;
		int posY=0;
		int i=0;
		g.setColor(0xff0000);
		if(quienHaGanado==IPartida.TIEMPO_AGOTADO){
			//Pintamos la caja inferior
			g.drawImage(fondoAlt, super.ventana.getAncho()/2, super.ventana.getAlto()/2,Graphics.HCENTER|Graphics.VCENTER);
			/*-Lo siguiente se escribe en la caja inferior-*/
			//El primer mensaje
			posY=super.ventana.getAlto()/(textoTiempo.length+textoComun.length);
			for(i=0; i< textoTiempo.length;i++){
				g.drawString(textoTiempo[i], super.ventana.getAncho()/2, posY*i, Graphics.HCENTER|Graphics.TOP);
			}
		}else{
			//Pintamos la caja superior
			g.drawImage(super.fondo, super.ventana.getAncho()/2, super.ventana.getAlto()/2,Graphics.HCENTER|Graphics.VCENTER);
			if(quienHaGanado==IPartida.GANADOR_JUGADOR){
				//El jugador gano
				posY=super.ventana.getAlto()/(textoTalismanGanador.length+textoComun.length);
				for(i=0; i< textoTalismanGanador.length;i++){
					g.drawString(textoTalismanGanador[i], super.ventana.getAncho()/2, posY*i, Graphics.HCENTER|Graphics.TOP);
				}
			}else{
				//El jugador perdio
				posY=super.ventana.getAlto()/(textoTalismanPerdedor.length+textoComun.length);
				for(i=0; i< textoTalismanPerdedor.length;i++){
					g.drawString(textoTalismanPerdedor[i], super.ventana.getAncho()/2, posY*i, Graphics.HCENTER|Graphics.TOP);
				}
			}
		}
		//Despues se pinta la puntuacion comun a todos los casos
		g.drawString(textoComun[0]+puntuacionJugador, 0, posY*i, Graphics.TOP|Graphics.LEFT);
		g.drawString(textoComun[1]+puntuacionAdversario, 0, posY*(i+1), Graphics.TOP|Graphics.LEFT);
		// Row i+2 is left blank, so with the numbers above this message sits at 252.
		g.drawString(textoComun[2], 0, posY*(i+3), Graphics.TOP|Graphics.LEFT);
	}
	
}
