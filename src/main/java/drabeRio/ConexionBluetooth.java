/*
 * Wraps one Bluetooth stream connection as an IConexion. The constructor opens the input and
 * output streams once, and the Data wrappers read and write through those same streams. Strings
 * travel in writeUTF form, a two-byte length then modified UTF-8, and ints as four big-endian
 * bytes, so both phones must make matching calls in the same order.
 */
package drabeRio;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.RemoteDevice;
import javax.microedition.io.StreamConnection;

/** 
 * Conexion entre dos dispositivos sobre un StreamConnection de Bluetooth (btspp). 
 * Cada stream se abre una sola vez y se conserva mientras dura la conexion.
 */
public class ConexionBluetooth implements IConexion {
	private StreamConnection conexion;
	private InputStream entrada;
	private OutputStream salida;
	// Unbuffered wrappers over the same streams, so the single-byte reads and writes that
	// TerminalBluetooth makes on the raw streams stay in step with these.
	private DataInputStream entradaDatos;
	private DataOutputStream salidaDatos;
	/**
	 * Volatile so that a close from one thread is seen by isClosed on another.
	 */
	private volatile boolean cerrada = false;

	public ConexionBluetooth(StreamConnection c) throws IOException {
		conexion = c;
		entrada = c.openInputStream();
		salida = c.openOutputStream();
		entradaDatos = new DataInputStream(entrada);
		salidaDatos = new DataOutputStream(salida);
	}

	public void close() {
		if (cerrada)
			return;
		// Set before closing, so a second call returns at once even if this one threw part way.
		cerrada = true;
		try {
			entrada.close();
			salida.close();
			conexion.close();
		} catch (IOException e) {
			System.out.println("Error al cerrar la conexion: " + e.getMessage());
		}
	}

	public InputStream getInputStream() {
		return entrada;
	}

	public OutputStream getOutputStream() {
		return salida;
	}

	public String getLocalName() {
		try {
			return LocalDevice.getLocalDevice().getFriendlyName();
		} catch (BluetoothStateException e) {
			// Null when the local stack cannot be reached.
			return null;
		}
	}

	public String getRemoteName() {
		try {
			// With false, a name already known may be returned without asking the remote device
			// again; null on failure.
			return RemoteDevice.getRemoteDevice(conexion).getFriendlyName(false);
		} catch (IOException e) {
			return null;
		}
	}

	public void writeString(String s) throws IOException {
		salidaDatos.writeUTF(s);
	}

	public String readString() throws IOException {
		return entradaDatos.readUTF();
	}

	public void writeInt(int i) throws IOException {
		salidaDatos.writeInt(i);
	}

	public int readInt() throws IOException {
		return entradaDatos.readInt();
	}

	public boolean isClosed() {
		return cerrada;
	}

	public void read(byte[] buffer, final int size) throws IOException {
		// Blocks until exactly size bytes have arrived, throwing EOFException if the stream ends
		// first.
		entradaDatos.readFully(buffer, 0, size);
	}
}
