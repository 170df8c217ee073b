import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * Class to contain generic code for reading a file.
 */
public class Driver {

   /**
    * Call with the name of a file to read.
    */
   void processFile ( String name ) {
      File              file;

      // The file is not checked here; a missing or unreadable file surfaces as an exception from
      // FileReader below. That exception is printed, not thrown.
      file      = new File( name );

      try {
         BufferedReader in;
         in = new BufferedReader( new FileReader(file) );   
         processFile( in );
      } catch( Exception error ) {
         System.out.println( "Error in doInput: " + error );
         error.printStackTrace( System.err );
      }
   }

   /**
    * Call with the URL of a file to read.
    */
   void processFile( URL url ) {
      try {
         BufferedReader in;
         in = new BufferedReader
            (new InputStreamReader(url.openStream() ));
         // A failure opening the URL stream is printed and swallowed, so callers see no signal
         // either way.
         processFile( in );
      } catch( Exception error ) {
         System.out.println( "Error in doInput: " + error );
         error.printStackTrace( System.err );
      }
   }

   /**
    * Call with a reader specifying the file.
    * Reads the file, calling processLine on each line.
    */
   void processFile( BufferedReader in ) {
      try {
         String line;
         /* Read each line  */
         while( (line = in.readLine()) != null ) {
            // Each line arrives without its terminator. readLine returns null only at end of
            // stream, so an empty file calls processLine zero times.
            processLine(line);
         }
         in.close();
      } catch( Exception error ) {
         // Exceptions from reading or from processLine are printed and swallowed. Lines already
         // processed stay processed.
         System.out.println(
               "Error in processFile: " + error );
         error.printStackTrace( System.err );
         try { in.close(); } catch( Exception e ) { }
      }
   }

   /**
    * Called by processFile.  Might be overridden in particular
    * applications.  Default version simply echoes input to terminal.  
    */
   void  processLine   ( String l ) {
      System.out.println( l );
   }
}
