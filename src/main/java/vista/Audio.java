package vista;

/**
 * Objeto Audio; el audio esta desactivado y sus metodos no hacen nada
 *
 */
public class Audio {
	public Audio() { }
	
	public Audio(String nombreArchivo) {
	}
	
	public void setAudio(String nombreArchivo) { }
	
	/**
	 * Both calls are empty, so this currently plays nothing.
	 */
	public void setYPlay(String nombreArchivo) {
		setAudio(nombreArchivo);
		play();
	}
	
	public void setYLoop(String nombreArchivo) {
		setAudio(nombreArchivo);
		loop();
	}
	
	public void play() { }
	
	public void loop() { }
	
	public void stop() {
		
	}
}
