package live.dots.model.favorites

data class UserFavorites(val companies: List<String>, val items: List<String>)
