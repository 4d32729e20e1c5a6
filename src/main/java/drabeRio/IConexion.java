package drabeRio;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** 
 * Interfaz para los objetos de conexion entre dispositivos que se envian/reciben datos a traves de streams. 
 */

public interface IConexion {
	
	//OPERACIONES
	
	/** 
	 * Cierra la conexion con el dispositivo remoto. 
	 */
	public void close();
	
	/** 
	 * Metodo que devuelve el stream de entrada de la conexion.
	 * @return Stream de entrada de la conexion. 
	 */
	public InputStream getInputStream();

	/** 
	 * Metodo que devuelve el stream de salida de la conexion.
	 * @return Stream de salida de la conexion.
	 */
	public OutputStream getOutputStream();
	
	/** 
	 * Devuelve el nombre del dispositivo local. 
	 * @return Nombre del dispositivo local. 
	 */
	public String getLocalName();

	/** 
	 * Devuelve el nombre del dispositivo remoto con el que se efectua la conexion. 
	 * @return Nombre del dispositivo remoto con el que se efectua la conexion.
	 */
	public String getRemoteName();

	/** 
	 * Metodo de envio de un String por la conexion. 
	 */
	public void writeString(String s) throws IOException;

	/** 
	 * Metodo de recepcion de un String por la conexion. 
	 */
	public String readString() throws IOException;

	/** 
	 * Metodo de envio de un entero por la conexion. 
	 * @param i Entero que se desea enviar. 
	 */
	public void writeInt(int i) throws IOException;

	/** 
	 * Metodo de recepcion de un entero por la conexion. 
	 * @return Entero que se ha recibido por la conexion. 
	 */
	public int readInt() throws IOException;
	
	/**
	 * Comprueba si la conexion está cerrada. 
	 */
	public boolean isClosed();
	
	/**
	 * TerminalBluetooth mixes single-byte reads and writes on the raw streams with
	 * readString/writeString on the same connection. Each read method must consume exactly what
	 * its matching write produced, or the two sides fall out of step.
	 */
	public void read(byte[] buffer, final int size) throws IOException; 
}
