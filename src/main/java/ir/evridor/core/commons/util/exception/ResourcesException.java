package ir.evridor.core.commons.util.exception;

/**
 * Thrown when a classpath resource can not be found, loaded or listed
 */
public class ResourcesException extends Exception {

	public ResourcesException(String message, Throwable cause) {
		super(message, cause);
	}
}
