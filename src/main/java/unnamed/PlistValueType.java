/*
 * Names nine value kinds, with true and false as separate constants rather than one boolean kind.
 */
package unnamed;

enum PlistValueType
{
  INTEGER,

  STRING,

  REAL,

  DATA,

  DATE,

  DICT,

  ARRAY,

  TRUE,

  FALSE
}
