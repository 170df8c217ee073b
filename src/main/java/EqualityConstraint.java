public class EqualityConstraint 
extends AbstractConstraint 
implements Constraint {
   
   int x;
   
   /**
    * Construct a new constraint with the given name.
    * 
    * @param name
    *           String used in explanation of conflicts caused by this
    *           constraint, or later identification of this constraint.
    */
   public EqualityConstraint( String name ) {
      super( name );
   }
   
   /**
    * Define the concrete case of consistency checking.
    */
   public boolean consistent(int p, Object v) {
      int count = length();
      for ( int i = 0; i < count; i++ ) 
      {
         // Every other port must already hold v. Port p is skipped because it is the one receiving
         // v.
         if ( i != p && ! getPort(i).contains(v) )
            return false;
      }
      return true;
   }

   /**
    * @return True if the two values are not equal.
    */
   public boolean conflicts(int p1, Object v1, int p2, Object v2) {
      // Port indices are ignored. Two nulls are equal, and null against non-null conflicts.
      if ( v1 == null ) return v2 != null;
      return ! v1.equals(v2);
   }

}
