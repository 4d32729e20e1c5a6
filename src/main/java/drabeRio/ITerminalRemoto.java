package drabeRio;

import dortato.Cola;

/** 
 * Interfaz para la clase utilizada para manejar las conexiones. 
 */
public interface ITerminalRemoto {
	/**
	 * TerminalBluetooth takes entry 3 of this file as the connection error message, so the file
	 * needs at least four entries.
	 */
	public static String FICHERO_TEXTO_MENSAJES = "/res/datos/pantallas/multijugador.vs";
	
	//OPERACIONES
	/**
	 * Metodo que se encarga de establecer la conexion. 
	 * @param servidor Cualificador del rol de usuario.
	 * @return True si el metodo ha finalizado con exito y la conexion ha podido ser estableciad con un TR remoto. False en caso contrario.
	 */
	public boolean conectar(boolean servidor);
	
	/**
	 * Metodo que cierra la conexion efectuada. 
	 */
	public void desconectar();
	
	/**
	 * Metodo que establece la semilla aleatoria de la partida. 
	 * Este metodo deberia utilizarse por el servidor que envia esta semilla al cliente para asegurarse de que los mapas son identicos.
	 * @param semilla Semilla aleatoria que se enviara al cliente. 
	 */
	public void setSemillaAleatoria(long semilla);
	
	/**
	 * Metodo que permite enviar un entero a traves de la conexion establecida y por tanto al terminal remoto que la comparte.
	 * @param objetoParaEnviar
	 */
	public void enviar(int objetoParaEnviar);

	/**
	 * Metodo que permite consultar la semilla aleatoria compartida por los dos usuarios de la partida. 
	 * @return Semilla aleatoria.
	 */
	public Long leerSemillaAleatoria();
	
	/**
	 * Comprueba si la conexion sigue activa. 
	 * @return True si la conexion esta activa, y false en otro caso.
	 */
	public boolean conexionOK();
		
	/**
	 * Devuelve un String con algun mensaje de error que indique porqué se ha cerrado la conexion. 
	 * @return Mensaje con el contenido del error que ha surgido en la conexion. 
	 */
	public String getMensajeErrorConexion();
	
	
	/**
	 * Set once conectar has succeeded. The receive thread starts here and enqueues every event
	 * byte into this queue.
	 */
	public void setColaEventos(Cola cola);
	
	/**
	 * TerminalBluetooth calls this at the end of conectar, whether the connection succeeded or
	 * failed.
	 */
	public void recuperarDisplayInicial();
}
