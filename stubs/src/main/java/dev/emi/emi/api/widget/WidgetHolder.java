// Stand-in for WidgetHolder (skeleton): plain replacement so the mod's code runs; not the real API.
package dev.emi.emi.api.widget;

public class WidgetHolder {
}
