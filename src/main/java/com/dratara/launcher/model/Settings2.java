package com.dratara.launcher.model;

public class Settings2 {

}
