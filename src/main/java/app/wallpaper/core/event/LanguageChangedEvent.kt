package app.wallpaper.core.event

/** Posted when the app language changes. */
class LanguageChangedEvent
