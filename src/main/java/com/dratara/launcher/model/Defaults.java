/*
 * Empty package-private class, visible only inside the model package.
 */
package com.dratara.launcher.model;

class Defaults {

}
