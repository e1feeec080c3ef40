/*
 * Declares a package-private type visible only inside the image package.
 */
package org.sellerix.library.image;

class GImageConfig {
}
