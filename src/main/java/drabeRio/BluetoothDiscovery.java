/*
 * Both sides of a Bluetooth meeting run on the calling thread. searchService blocks in
 * selectService and then opens the URL it found; waitOnConnection opens a server notifier and
 * blocks in acceptAndOpen. While either waits, a status Form offers Cancel, and commandAction runs
 * on the display's event thread, so it only talks to the waiting thread through the volatile
 * cancelado flag and by closing notificador. setName and setServiceUUID must come first, since
 * both paths build the UUID, the server URL and the form title from them.
 */
package drabeRio;

import java.io.IOException;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.ServiceRecord;
import javax.bluetooth.UUID;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.io.StreamConnectionNotifier;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import vista.IVentana;
import vista.Ventana;

/** 
 * Manejador de conexiones Bluetooth (JSR-82). El servidor anuncia el servicio del juego y espera a
 * un cliente; el cliente busca ese servicio y se conecta a el. Mientras tanto se muestra una
 * pantalla de estado que se puede cancelar.
 * Textos (multijugador.vs): 0 esperando, 1 buscando, 2 cancelar, 4 ninguna partida encontrada.
 */
public class BluetoothDiscovery implements NetDiscovery, CommandListener {
	private Display display;
	private IVentana ventana;
	private String[] textos;
	private String nombre;
	private String serviceUUID;
	private Command comandoCancelar;
	private StreamConnectionNotifier notificador;
	/**
	 * Volatile because commandAction writes it on the event thread while the searching thread
	 * reads it.
	 */
	private volatile boolean cancelado;

	public BluetoothDiscovery(Display d, IVentana v, String[] textoMensajes) {
		display = d;
		ventana = v;
		textos = textoMensajes;
		// textos needs at least five entries, since index 4 is read.
		comandoCancelar = new Command(textos[2], Command.CANCEL, 1);
		ErrorScreen.init(null, display);
	}

	public void setName(String n) {
		nombre = n;
	}

	public void setServiceUUID(String us) {
		serviceUUID = us;
	}

	/**
	 * Cancel closes the notifier, which makes acceptAndOpen fail and waitOnConnection return.
	 */
	public void commandAction(Command c, Displayable d) {
		if (c == comandoCancelar) {
			cancelado = true;
			if (notificador != null) {
				try {
					notificador.close();
				} catch (IOException e) {
					System.out.println(e.getMessage());
				}
			}
		}
	}

	/**
	 * Returns an empty array when no game is found or the search was cancelled.
	 */
	public IConexion[] searchService() throws BluetoothStateException, InterruptedException, IOException {
		cancelado = false;
		mostrarEstado(textos[1]);
		DiscoveryAgent agente = LocalDevice.getLocalDevice().getDiscoveryAgent();
		// The UUID string is parsed as a 128-bit hex UUID. selectService blocks through the whole
		// device and service search and returns null when no device offers it.
		String url = agente.selectService(new UUID(serviceUUID, false), ServiceRecord.NOAUTHENTICATE_NOENCRYPT, false);
		// Cancel cannot stop selectService, because no notifier is open here; the flag is checked
		// once it returns, and a URL found by then is dropped.
		if (cancelado)
			return new IConexion[0];
		if (url == null) {
			mostrarError(textos[4]);
			return new IConexion[0];
		}
		// Connector.open returns a plain Connection, so it is cast to the stream kind btspp gives.
		return new IConexion[] { new ConexionBluetooth((StreamConnection) Connector.open(url)) };
	}

	/**
	 * Returns {null} when the wait was cancelled.
	 */
	public IConexion[] waitOnConnection() throws BluetoothStateException, IOException, InterruptedException {
		cancelado = false;
		notificador = (StreamConnectionNotifier) Connector.open("btspp://localhost:" + serviceUUID + ";name=" + nombre);
		mostrarEstado(textos[0]);
		try {
			// Blocks until a client connects or the notifier is closed, and only one client is
			// ever taken.
			return new IConexion[] { new ConexionBluetooth(notificador.acceptAndOpen()) };
		} catch (IOException e) {
			// A closed notifier also ends in IOException, so the flag is what tells Cancel apart
			// from a real failure, which is rethrown.
			if (cancelado)
				return new IConexion[] { null };
			throw e;
		} finally {
			notificador.close();
			// Cleared so that a later Cancel does not close a notifier from an earlier wait.
			notificador = null;
		}
	}

	private void mostrarEstado(String texto) {
		Form estado = new Form(nombre);
		estado.append(texto);
		estado.addCommand(comandoCancelar);
		// Routes the Cancel command to commandAction.
		estado.setCommandListener(this);
		display.setCurrent(estado);
	}

	/**
	 * The caller brings the game window back as soon as this returns, so the error is left on
	 * screen until its alert times out.
	 */
	private void mostrarError(String texto) throws InterruptedException {
		ErrorScreen.showError(texto, (Ventana) ventana);
		// Blocks this thread, polling every 100 ms, until the display shows something other than
		// the ErrorScreen.
		while (display.getCurrent() instanceof ErrorScreen)
			Thread.sleep(100);
	}
}
