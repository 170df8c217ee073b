/*
 * Maps keys to values by object identity, keeping entries as Pair objects in a list in insertion
 * order; put, get and remove all go through find's linear scan, and getKey and getValue read the
 * same list by position.
 */
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IdentityTable {

   private List elements;
   
   public IdentityTable() {
      elements = new ArrayList();
   }
   
   public int size() {
      return elements.size();
   }
   
   public void put( Object key, Object value ) {
      Pair
               p           = find(key);
      if ( p == null ) {
        p = new Pair( key, value );
        elements.add( p );
      }
      p.setValue( value );
   }
   
   public Object get( Object key ) {
      Pair
               p           = find( key );
      // Returns null both for an absent key and for a key stored with a null value, so callers
      // cannot tell these apart.
      if ( p != null ) {
         return p.getValue();
      }
      return null;
   }
   
   public void remove ( Object key ) {
      Pair
               p           = find( key );
      if ( p != null ) {
         elements.remove( p );
      }
   }
   
   private Pair find( Object key ) {
      Iterator i = elements.iterator();
      while ( i.hasNext() ) {
         Pair p = (Pair) i.next();
         // Keys match by == rather than equals, so two equal but distinct objects are separate
         // keys.
         if ( p.getKey() == key ) {
            return p;
         }
      }
      return null;
   }
   
   public Object  getKey( int i ) {
      Pair p = (Pair) elements.get( i );
      return p.getKey();
   }
   
   public Object  getValue( int i ) {
      Pair p = (Pair) elements.get( i );
      return p.getValue();
   }
   
   public List values() {
      List result = new ArrayList();
      Iterator i = elements.iterator();
      while ( i.hasNext() ) {
         Pair p = (Pair) i.next();
         result.add( p.getValue() );
      }
      return result;
   }
   
}
