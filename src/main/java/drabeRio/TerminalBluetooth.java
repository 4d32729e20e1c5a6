package drabeRio;

import java.io.EOFException;
import java.io.IOException;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.UUID;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import persistencia.Persistencia;

import dortato.Cola;
import dortato.Global;

import vista.IVentana;
import vista.Ventana;

/** 
 * Clase utilizada para permitir la conexion multijugador de la aplicacion.
 */
public class TerminalBluetooth implements ITerminalRemoto {
	
	/**
	 * A 32-digit hex string gives the 128-bit form. Server and client must use the same value to
	 * find each other.
	 */
	private static final UUID SERVICE_UUID = new UUID("102030405060708090A0B0C0D0E0F010", false); //Objeto UUID que representa UUID del juego.  
	
	private Cola 					colaEventos; 
	private Long 					semillaAleatoria = null;
	private Display 				display; 	
	private NetDiscovery			disc;
	private IVentana	            vistaActual; 		//referencia a la pantalla que se está usando
	private IVentana				vistaInicial; 		//referencia a la pantalla que debe utilizarse al finalizar la conexion y estableder una partida multijugador
	private boolean					conexionEstablecida; //cierto si se ha conseguido establecer una conexión con un terminal remoto. 
	private IConexion 				conexion; 			//Identificador usado para acceder a la conexión que se usa en el juego
	private ReceiveThread 			receiveThread;		//thread de recepcion
	private String					mensajeErrorConexion; //String con el error producido por la conexion
	
//CONSTRUCTOR
	/** 
	 * Metodo constructor.
	 */
	public TerminalBluetooth(MIDlet midletPadre, IVentana vistaAplicacion) {
		vistaInicial = vistaAplicacion; 
		vistaActual = vistaAplicacion;
		display =  Display.getDisplay(midletPadre);
		//Recuperar el texto de los mensajes que se van a usar en las pantallas de la conexion de este fichero
		
		String[] textoMensajes = new Persistencia().leerFicheroDeTexto(FICHERO_TEXTO_MENSAJES);
		//Establecer los componentes que realizan la conexion
		disc = new BluetoothDiscovery(display, vistaActual, textoMensajes);
		// Index 3 requires the message file to have at least four entries.
		mensajeErrorConexion = textoMensajes[3];
		// Created once per instance. A Thread can be started only once, so only one game per
		// instance can start it, in setColaEventos.
		receiveThread = new ReceiveThread(this);	
	}
	
	public boolean conectar(boolean servidor) {
	    // Reset here so that a failed search leaves this false.
	    conexionEstablecida = false;
		disc.setServiceUUID( SERVICE_UUID.toString() );
		
		String name;
		try { 
			// Fails when Bluetooth is unavailable. This returns before any thread starts and
			// without restoring the initial display.
			name = LocalDevice.getLocalDevice().getFriendlyName();
		} catch (BluetoothStateException e) {
			return false; 
		}
		
		disc.setName(name);
		Thread th = null;
		if(servidor) 
			th = new ServerThread(this);
		else
			th = new ClientThread(this);
		th.start();
		
		try {
			// Blocks until the search or wait ends. The join also makes conexion and
			// conexionEstablecida, written by the worker thread, visible here.
			th.join(); 
		} catch (InterruptedException e) {
			//Informar del error y salir:
			Global.showAlertAndExit("ERROR DEL TERMINAL REMOTO:", "Error al cerrar la conexión del terminal remoto", AlertType.ERROR, vistaActual, display);
		}
		//Si se ha abierto correctamente la conexion, el cliente recibe la semilla del servidor
		if(conexionEstablecida  ) {
			if (!servidor) {
				long nuevaSemilla = 0;
				try {
					// The seed arrives as decimal text and must be read before the receive thread
					// starts, or its bytes would be taken as events. On failure the seed stays 0.
					nuevaSemilla = Long.parseLong(conexion.readString());
				} catch (IOException e) {					
					conexion.close();
					System.out.println(e.getMessage());
					e.printStackTrace();
				}
				semillaAleatoria = new Long(nuevaSemilla);
			}
		}
		
		// Runs on both success and failure paths.
		recuperarDisplayInicial();//Modificar la ventana de la que esta pendiente el terminal Bluetooth que es la misma que el canvas del juego
		return conexionEstablecida; 
	}
	
	
	//Clase interna del conector Bluetooth en modo servidor
	private static class ServerThread extends Thread {
		final TerminalBluetooth terminal;

		ServerThread(TerminalBluetooth terminalbluetooth) {
			super();
			terminal = terminalbluetooth;
		}
		
		public void run() {
			try {
				IConexion[] con = terminal.disc.waitOnConnection();
				// Only the first connection returned is used.
				if (con[0] == null) {
					terminal.conexionEstablecida = false;
				} else {
					terminal.conexion = con[0];
					terminal.conexionEstablecida = true;
				}
			}  catch (Exception e) {				
				Global.showAlertAndExit("Error:", e.getMessage(),
						AlertType.ERROR, terminal.vistaActual,
						terminal.display);
			}
		}
	}
	
	//Clase interna del conector Bluetooth en modo cliente
	private static class ClientThread extends Thread {
		final TerminalBluetooth terminal;

		ClientThread(TerminalBluetooth terminalbluetooth) {
			super();
			terminal = terminalbluetooth;
		}
		
		public void run() {
			terminal.conexionEstablecida = false;
			try {
				IConexion[] conn = terminal.disc.searchService();
				
				// An empty result leaves conexionEstablecida false.
				if (conn.length == 0)
					return;
				terminal.conexionEstablecida = true; 
				terminal.conexion = conn[0];
			} catch (Exception e) {				
				Global.showAlertAndExit("Error:", e.getMessage(),
						AlertType.ERROR, terminal.vistaActual,
						terminal.display);
				return; 
			}
			// Reached only after a connection was assigned above.
			terminal.conexionEstablecida = true;
		}
	}
	
	public void enviar (int objetoParaEnviar) {
		try {
			// write(int) sends only the low 8 bits. Event codes 0 to 22 fit in one byte.
			conexion.getOutputStream().write( objetoParaEnviar );
			conexion.getOutputStream().flush();
    	} catch (IOException e) {
    		// Closing makes conexionOK report false afterwards.
    		conexion.close();
    	}
    }
    
	public void setSemillaAleatoria(long semilla) {
		// Stored before sending. Once this is non-null, ReceiveThread enqueues every byte as an
		// event instead of taking it as the seed.
		this.semillaAleatoria = new Long(semilla);
		
		try {
			// Sent as decimal text, e.g. 12345 becomes "12345", which the client parses with
			// Long.parseLong.
			conexion.writeString( String.valueOf(semilla) );
			conexion.getOutputStream().flush();
    	} catch (IOException e) {	    		
    		System.out.println(e.getMessage());
			System.out.println("TERMINAL REMOTO: error al enviar la semilla");
			e.printStackTrace();
    	}
	}
	
	private static class ReceiveThread extends Thread {
		private boolean finalizar; 
		final TerminalBluetooth terminal;
		
		ReceiveThread(TerminalBluetooth terminalbluetooth) {
			super();
			terminal = terminalbluetooth;
			finalizar = false;
		}
		
		public void run() {
			long inp = 0;
			while (!finalizar) {
				try { 
					// Blocks until a byte (0 to 255) arrives, or returns -1 at end of stream.
					inp = terminal.conexion.getInputStream().read();				   				     	    	
					// The end of the stream means the other phone closed the connection: lost too.
					if (inp < 0) throw new EOFException();
				} catch (IOException er) {
					terminal.conexion.close();
					//la conexion se ha perdido: no se vuelve a encolar el ultimo evento
					break;
				}
				// While no seed is known, the first byte received becomes the seed, so its value
				// is limited to 0 to 255.
				if(terminal.semillaAleatoria==null) //si no se ha establecido aun...
					terminal.semillaAleatoria = new Long(inp); //se establece
				else {
					terminal.colaEventos.encolar(new Evento(inp));
				}
			}
		}
		
		/**
		 * The flag is checked only between reads, so the thread ends when the current blocking
		 * read returns or fails.
		 */
		public void cerrar() {
			finalizar=true;
		}
	}
	
	/**
	 * Cierra la conexion con el otro terminal remoto.
	 */
	public void desconectar() {
		//Enviar un mensaje para que se interrumpa la ejecucion del otro aparato (imprescindible que este evento se procese en el hilo principal del juego):
		if(conexion!=null) {
			// Code 22 goes out before closing so the peer learns of the disconnection. Closing
			// also makes the blocked read fail and end the receive loop.
			enviar(Evento.EVENTO_DESCONEXION);			
			conexion.close();
		}
		if (receiveThread!=null) {
			receiveThread.cerrar();
		}
		try { 
			// Joining a thread that was never started returns at once.
			receiveThread.join();			
		} catch (InterruptedException e) {
			//Informar del error:
    		System.out.println(e.getMessage());
			e.printStackTrace();
		}	
	}
	
	//Metodo que carga el formulario inicial de la aplicación en el display	
	public void recuperarDisplayInicial(){
		// vistaInicial must be a Ventana, or the cast throws ClassCastException.
		display.setCurrent((Ventana) vistaInicial);
	}
	
	//Metodo que nos da la semilla aleatoria 
	public Long leerSemillaAleatoria(){
		return semillaAleatoria;
	}
	
	public boolean conexionOK () {
		if (conexion!=null && !conexion.isClosed())
			return true;
		else 
			return false;
	}

	public String getMensajeErrorConexion() {
		return mensajeErrorConexion;
	}

	/**
	 * The game hands its queue on once conectar has succeeded, so the receive thread starts here,
	 * when there is a queue for what it reads. On the client that is after the seed was read, so
	 * from here every byte is an event.
	 */
	public void setColaEventos(Cola cola) {
		this.colaEventos = cola;		
		receiveThread.start();
	}
	
}
