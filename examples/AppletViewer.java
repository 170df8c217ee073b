/*
 * Example host for the Trominos applet. No browser or appletviewer runs applets on Java 17,
 * so this plays the applet viewer's part and no more: it gives the applet a stub whose
 * parameters come from name=value arguments, sizes it, calls init() and start(), and shows
 * it in a frame. For example: AppletViewer constraints=true controlPlacement=top
 */
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;

public class AppletViewer implements AppletStub {

   private Map parameters = new HashMap();

   public static void main( String[] args ) {
      AppletViewer stub = new AppletViewer();
      for ( int i = 0; i < args.length; i++ ) {
         int equals = args[ i ].indexOf( '=' );
         stub.parameters.put( args[ i ].substring( 0, equals ),
               args[ i ].substring( equals + 1 ) );
      }
      Trominos applet = new Trominos();
      applet.setStub( stub );
      applet.setSize( 1000, 700 );
      applet.init();
      applet.start();
      JFrame frame = new JFrame( "Trominos applet" );
      frame.getContentPane().add( applet );
      frame.setSize( 1000, 700 );
      frame.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
      frame.setVisible( true );
   }

   public String getParameter( String name ) {
      return (String) parameters.get( name );
   }

   public boolean isActive() {
      return true;
   }

   public URL getDocumentBase() {
      return null;
   }

   public URL getCodeBase() {
      return null;
   }

   public AppletContext getAppletContext() {
      return null;
   }

   public void appletResize( int width, int height ) {
   }

}
