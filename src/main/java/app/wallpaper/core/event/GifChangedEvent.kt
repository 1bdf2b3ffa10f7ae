package app.wallpaper.core.event

/** Posted when the gif autoplay setting changes. */
class GifChangedEvent
