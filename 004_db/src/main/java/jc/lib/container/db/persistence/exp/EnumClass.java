/*
 * Six constants that ClassWithEnum picks from at random.
 */
package jc.lib.container.db.persistence.exp;

public enum EnumClass {
  FUCK, SHIT, BIER, SCHNAPS, WEIN, LEBERKAAS;
}
