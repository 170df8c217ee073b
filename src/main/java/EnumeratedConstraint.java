import java.util.Iterator;

/**
 * A Constraint that has a list of acceptable tuples.
 */
public class EnumeratedConstraint 
   extends AbstractConstraint implements Constraint {
   
   /**
    * A list of values that the cells can contain.
    */
   private Object [ ] [ ] tuples;
   
   /**
    * Connect a constraint to an array of cells.
    * 
    * @param name
    *           An identifier used to interpret a displayed conflict.
    * @param tuples
    *           The acceptable combinations of values.
    * @param cells
    *           The cells constrained to hold one of the tuples.
    * 
    * @return A constraint connected to the given cells.
    */
   public static Constraint connect
         ( String name, Object [] [] tuples, Cell [ ] cells ) {
      // Every connect overload funnels here. Tuple element j belongs to cells[j], because
      // consistent and match index tuples by port position.
      EnumeratedConstraint
            constraint = new EnumeratedConstraint( name, tuples );
      constraint.connect( cells );
      return constraint;
   }
   
   /**
    * Connect an enumerated tuple constraint to a single cell.
    * 
    * @param name
    *           An identifier used to interpret a displayed conflict.
    * @param tuples
    *           The acceptable combinations of values.
    * @param c
    *           The cell constrained to contain a value.
    * @return A constraint connected to the given cells.
    */
   public static Constraint connect
         ( String name, Object [] [] tuples, Cell c ) {
      return connect( name, tuples, new Cell [ ] { c } );
   }
   
   /**
    * Connect a constraint to two cells.
    * 
    * @param name
    *           An identifier used to interpret recorded violations.
    * @param tuples
    *           The acceptable combinations of values.
    * @param c1
    *           The first constrained cell.
    * @param c2
    *           The second constrained cell.
    * @return A Constraint connected to the given cells.
    */
   public static Constraint connect( String name, Object [ ] [ ] tuples,
         Cell c1, Cell c2 ) {
      return connect( name, tuples, new Cell [ ] { c1, c2 } );
   }
   
   /**
    * Connect a constraint to three cells.
    * 
    * @param name
    *           An identifier used to interpret recorded violations.
    * @param tuples
    *           The acceptable combinations of values.
    * @param c1
    *           The first constrained cell.
    * @param c2
    *           The second constrained cell.
    * @param c3
    *           The third constrained cell.
    * @return A Constraint connected to the given cells.
    */
   public static Constraint connect( String name, Object [ ] [ ] tuples,
         Cell c1, Cell c2, Cell c3 ) {
      return connect( name, tuples, new Cell [ ] { c1, c2, c3 } );
   }
   
   /**
    * Construct a new constraint that must be connected to a collection
    * of cells.
    * 
    * @param name
    *           Identifier used for a Constraint.
    * @param tuples
    *           The acceptable combinations of values.
    */
   private EnumeratedConstraint ( String name, Object [] [] tuples ) {
      super( name );
      // The caller's array is kept as the same reference. Each tuple needs one element per
      // connected port: consistent indexes it by port, and match walks its full length calling
      // getPort.
      this.tuples = tuples;
   }
   
   /**
    * Determine whether there is a successful match of this new value
    * @param p The port that is taking this value/
    * @param v The new value.
    * @return True if v is consistent with the other tuples this value
    * is not changing them.
    */
   public boolean consistent ( int p, Object v ) {
      // v is acceptable if some tuple has v at port p and every element of that tuple is still
      // held by its port. Example: with tuples {{1,2},{2,1}}, p=0 and v=1 need port 0 to hold 1
      // and port 1 to hold 2. No tuples means always false. A null tuple element throws here.
      for ( int i = 0; i < tuples.length; i++ ) {
         Object [] tuple = tuples[ i ];
         if ( tuple[ p ].equals( v ) 
               && match( tuple ) ) {
            return true;
         }
      }
      return false;
   }
   
   
   /**
    * @param tuple A tuple to compare with the ports' contents.
    * @return True if every port can hold its element of the tuple.
    */
   private boolean  match( Object [] tuple ) {
      // This also checks the port being assigned, so that port must already contain its own
      // element for the tuple to count.
      for ( int j = 0; j < tuple.length; j++ ) {
         if ( ! getPort( j  ).contains( tuple[ j ] ) ) {
            return false;
         }
      }
      return true;
   }


   /**
    * @param cell A cell looked for on the ports
    * @return The index of the given cell.
    */
   private int getPortIndex( Cell cell ) {
      // Cells are compared by identity. An equal but distinct Cell is not found.
      int ports = length();
      for ( int p = 0; p < ports; p++ ) {
         if ( getPort( p ) == cell ) {
            return p;
         }
      }
      // This is thrown as Error, so catch(Exception) blocks do not intercept it.
      throw new Error( "Can't find port " 
            + cell );
   }
   
   /**
    * Determine the total number of conflicts caused by the given
    * assignment of values. 
    * @param cell A port the value might be assigned to.
    * @param value A value to check for conflicts. 
    * @return The total number of conflicting pairs.
    */
   public int getConflicts( Cell cell, Object value ) {
      int result = 0;
      // Counts the ports, idx itself included, that hold no value pairing with value at idx.
      int idx = getPortIndex( cell );
      int ports = length();
      for ( int p = 0; p < ports; p++ ) {
         if ( conflicts( p, idx, value ) ) {
            result++;
         }
      }
      return result;
   }

   /**
    * @param p The index of a port that might conflict.
    * @param idx The index of the port the value is assigned to.
    * @param value The value that might conflict with p.
    * @return True if no value held by port p fits with the value.
    */
   private boolean conflicts( int p, int idx, Object value ) {
      int result = 0;
      Cell c = getPort( p );
      // A port holding no values counts as conflicting, because the loop never finds a compatible
      // value.
      Iterator i = c.iterator();
      while ( i.hasNext() ) {
         Object v = i.next();
         if ( ! conflicts( p, v, idx, value ) ) {
            return false;
         }
      }
      return true;
   }

   /**
    * @return True if no tuple has v at port p together with value at
    * port idx.
    */
   public boolean conflicts( int p, Object v, int idx, Object value ) {
      // This is a pairwise test that ignores every other port. Example: tuple {1,2,3} makes p=0,
      // v=1, idx=1, value=2 non-conflicting, whatever port 2 holds.
      for ( int i = 0; i < tuples.length; i++ ) {
         Object [] tuple = tuples[ i ];
         if ( tuple[ p ].equals( v ) 
               && tuple[ idx ].equals( value )  ) {
            return false;
         }
      }
      return true;
   }

   /**
    * @return A String listing the known tuples.
    */
   public String  getTupleString() {
      // Example: {{1,2},{3,4}} renders as {{1, 2}, {3, 4}}, and an empty array gives {}.
      StringBuffer
               buffer      = new StringBuffer();
      buffer.append( "{" );
      for ( int i = 0; i < tuples.length; i++ ) {
         if ( i > 0 ) {
            buffer.append( ", " );
         }
         buffer.append( "{" );
         Object [] tuple = tuples[ i ];
         for ( int j = 0; j < tuple.length; j++ ) {
            if ( j > 0 ) {
               buffer.append( ", " );
            }
            buffer.append( tuple[ j ] );
         }
         buffer.append( "}" );
      }

      buffer.append( "}" );
      return buffer.toString();
   }

}
