/** A class to turn the contents of a file into a String */
public class FileString extends Driver {
   
   StringBuffer
            buffer      = new StringBuffer();

   /**
    * Construct a FileString from the file with the given name.
    * @param filename Name of the file read.
    */
   public FileString( String filename ) {
      // Reading runs during construction, after the buffer initializer. Every line gains a
      // trailing newline.
      processFile( filename );
   }

   public void processLine ( String line ) {
      buffer.append( line );
      buffer.append( '\n' );
   }

   public String toString () {
      return buffer.toString();
   }
   
}
