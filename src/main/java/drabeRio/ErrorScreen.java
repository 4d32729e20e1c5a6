package drabeRio;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

/**
 * Clase que se encarga de manejar los dialogos de error que aparecen en el juego debido a las conexiones multijugador. 
 */
public class ErrorScreen extends Alert{
	private static Display display; 
	private static Image image;
	private static ErrorScreen instance = null;
	
	//CONSTRUCTOR
	private ErrorScreen() { 
		// The image is read from the static field only when the single instance is first built, so
		// init must run before the first showError. A later init does not change the image of an
		// alert that already exists.
		super("Error");
		setType(AlertType.ERROR);
		// Timeout in milliseconds: 3000 gives the 3 seconds stated in the method docs.
		setTimeout(3000);
		setImage(image);		
	}
	 
	/** 
	 * Metodo que inicializa este elemento autonomo, una vez y (antes de utilizarlo la primera vez) . 
	 * @param img Imagen que se mostrara cuando se muestre un dialogo de error. 
	 */
	public static void init(Image img, Display disp) {
		image = img; 
		display=disp;
	}

	/**
	 * Metodo para mostrar un mensaje de error durante 3 segundos.
	 * @param message Mensaje con la descripcion del error. 
	 */
	public static void showError(String message) { 
		if (instance == null) {
			instance = new ErrorScreen(); 
		}
		instance.setString(message);
		// Needs init to have set display first.
		display.setCurrent(instance); 
	}
	
	/**
	 * Metodo para mostrar un mensaje de error, que se almacena en un String. El dialogo se muestra durante 3 segundos.
	 * @param message Mensaje con la descripcion del error. 
	 * @param next La nueva pantalla que se definira como activa una vez se salga de la pantalla de error.
	 */
	public static void showError(String message, Displayable next) { 
		if (instance == null) {
			instance = new ErrorScreen(); 
		}
		instance.setString(message);
		// The next screen becomes current once the alert is dismissed or times out.
		display.setCurrent(instance, next); 
	}
}
